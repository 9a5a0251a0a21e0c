package com.appsflyer;

import android.util.Log;

import app.device.GlobalFlags;

/**
 * The app's log: debug lines only while debug logging is on
 */
public class AppLog {

    public static boolean isDebugEnabled() {
        return GlobalFlags.enabled;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        // GlobalFlags.enabled is read on every call, while i and e always log.
        if (isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }
}
