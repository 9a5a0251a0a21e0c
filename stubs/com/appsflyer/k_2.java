package com.appsflyer;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside attribution SDK the app calls under the hidden name k_2 (events, revenue, ids and
 * resume/pause; not served by a registry): it logs what it receives and has no install or device id.
 */
public class k_2 {
    private static final String TAG = "Attribution";

    public static void b(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(Map<String, String> data) {
        Log.i(TAG, "data " + data);
    }

    public static void a(String event, double revenue, String currency, String orderId) {
        Log.i(TAG, "revenue " + event + " " + revenue + " " + currency + " " + orderId);
    }

    public static String g() {
        return null;
    }

    public static String d() {
        return null;
    }

    public static void f() {
        Log.i(TAG, "resume");
    }

    public static void e() {
        Log.i(TAG, "pause");
    }
}
