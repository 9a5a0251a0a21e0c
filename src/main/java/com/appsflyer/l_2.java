package com.appsflyer;

import android.util.Log;

import app.device.GlobalFlags;

/**
 * The app's log: debug lines only while debug logging is on
 */
public class l_2 {

    public static boolean a() {
        return GlobalFlags.enabled;
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (a()) {
            Log.d(tag, msg);
        }
    }
}
