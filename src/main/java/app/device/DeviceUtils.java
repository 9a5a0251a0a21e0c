package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import util.Crypto;

/**
 * Device helpers and the tracking engines' preference store: every getter reads what the putters write.
 * Texts and numbers are kept in stores of their own, so that a number never erases a text stored under the same
 * key, or the other way round (the hidden keys are all equal at run time).
 */
class DeviceUtils {
    private static final String PREFS_NAME = "app_device";

    private static SharedPreferences getPrefs(Context context, String type) {
        // The type suffix picks the store file, e.g. "_text" gives app_device_text and "_number"
        // gives app_device_number.
        return context.getSharedPreferences(PREFS_NAME + type, Context.MODE_PRIVATE);
    }

    static String normalizeWhitespace(String text) {
        // Null becomes empty text. Any run of spaces, tabs or newlines becomes one space, and the
        // ends are trimmed.
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    // the name of the mobile network operator, or "" when there is none
    static String getNetworkName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager != null ? manager.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    static int currentTimeSeconds() {
        // Milliseconds divided by 1000 and cut to int, e.g. 1500 ms gives 1.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    static String getString(Context context, String key, String defValue) {
        return getPrefs(context, "_text").getString(key, defValue);
    }

    static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; a getter called right after still sees the new
        // value.
        getPrefs(context, "_text").edit().putString(key, value).apply();
    }

    static long getLong(Context context, String key, long defValue) {
        return getPrefs(context, "_number").getLong(key, defValue);
    }

    static void putLong(Context context, String key, long value) {
        getPrefs(context, "_number").edit().putLong(key, value).apply();
    }

    // the reply's body, or null on failure
    static String httpPost(String url, String body) {
        return Crypto.post(url, body);
    }
}
