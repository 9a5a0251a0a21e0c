package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside analytics SDK the app calls under the hidden name d_2 (events, errors and page
 * resume/pause; not served by a registry): it logs what it receives.
 */
public class d_2 {
    private static final String TAG = "Analytics";

    public static void a(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void b(Context context, String message) {
        Log.i(TAG, "message " + message);
    }

    public static void a(Context context, Throwable error) {
        Log.i(TAG, "error " + error);
    }

    public static void a(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void a(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void a(Context context, String event, Map<String, String> params, int value) {
        Log.i(TAG, "event " + event + " " + params + " " + value);
    }

    public static void b(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    public static void a(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }
}
