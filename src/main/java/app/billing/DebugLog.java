/*
 * Sends billing messages to Android's log at info, debug or error level, but only after
 * setEnabled(true); until then every call is dropped.
 */
package app.billing;

import android.util.Log;

/**
 * Billing log, written only when enabled (debuggable builds).
 */
public class DebugLog {
    /**
     * Off by default, and static, so one switch covers every tag.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
