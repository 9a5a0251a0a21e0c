package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppUtils - preferences, internal files, store links and small helpers shared by the app
 */
public class AppUtils {

    // settings and typed preferences
    private static final String PREFS_NAME = "app_prefs";
    // ids and values that are written once and read back (install id, referrer, ...)
    private static final String META_PREFS_NAME = "app_meta";

    /**
     * Package of the Play Store app; openInStore limits store intents to it.
     */
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String STORE_URI = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences metaPrefs(Context context) {
        return context.getSharedPreferences(META_PREFS_NAME, Context.MODE_PRIVATE);
    }

    // a value of another type stored under the same key reads as the default
    private static String readString(SharedPreferences prefs, String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the meta store, while getString reads the settings store, so one key can hold a
     * different value in each.
     */
    public static String getStoredString(Context context, String key, String defaultValue) {
        return readString(metaPrefs(context), key, defaultValue);
    }

    public static void putMetaString(Context context, String key, String value) {
        metaPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return readString(prefs(context), key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * As with readString, a value of another type under the key gives the default; the same holds
     * for the other typed getters.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        try {
            return prefs(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        try {
            return prefs(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        try {
            return prefs(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putLongPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloatPref(Context context, String key, float defaultValue) {
        try {
            return prefs(context).getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void putFloatPref(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * Reads to the end in 4 KB chunks and closes the stream even when a read throws.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at the end of the stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Read a file of the app's private files dir
     * @param encoded true if the file holds its content in Base64 (as writeInternalFile stores it)
     * @return the content, or "" if the file can't be read
     */
    public static String readInternalFile(Context context, String name, boolean encoded) {
        try {
            // A missing or unreadable file throws and comes back as empty text, as does a bad
            // Base64 body.
            byte[] data = readFully(context.openFileInput(name));
            if (encoded) {
                // NO_WRAP matches writeInternalFile, which writes no line breaks.
                data = Base64.decode(data, Base64.NO_WRAP);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Write a file of the app's private files dir, replacing it
     * @param encoded true to store the content in Base64
     */
    public static void writeInternalFile(Context context, String name, String content, boolean encoded) {
        // A null content throws here, before the file is opened.
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        if (encoded) {
            data = Base64.encode(data, Base64.NO_WRAP);
        }
        try {
            // MODE_PRIVATE replaces the file's content rather than appending to it.
            OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Failures are only printed; the caller can't tell that the file was not written.
            e.printStackTrace();
        }
    }

    /**
     * Decode a Base64 text of gzip-compressed UTF-8 data
     * @return the text, or "" if it can't be decoded
     */
    public static String decompressBase64(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // DEFAULT also accepts Base64 that contains line breaks.
            byte[] compressed = Base64.decode(data, Base64.DEFAULT);
            // Any Base64, gzip or read error falls through to empty text.
            return new String(readFully(new GZIPInputStream(new ByteArrayInputStream(compressed))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name counts as not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks only for basic info; the NameNotFoundException is the not-installed
            // answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Parse a JSON object into a map of its values as strings (keys that are empty are left out)
     * @return the map, or null if the text is not a JSON object
     */
    public static Map<String, String> parseJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only a JSON object parses; an array or plain text throws JSONException and gives
            // null.
            JSONObject jo = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    // optString turns numbers, booleans and nested values into their text, e.g. 3
                    // becomes "3".
                    map.put(key, jo.optString(key));
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Open an app's page in the store app, or on the store's web site when there is no store app
     * @param uid the user id, handed to the store page as referrer
     */
    public static void openStoreLink(Activity activity, String appId, String uid) {
        // e.g. appId com.example.game and uid "a b" give com.example.game&referrer=a%20b.
        String query = appId + (TextUtils.isEmpty(uid) ? "" : "&referrer=" + Uri.encode(uid));
        // The web url is tried only when no store app took the intent.
        if (!openInStore(activity, STORE_URI + query)) {
            openUri(activity, STORE_WEB_URL + query);
        }
    }

    public static void openUri(Activity activity, String uri) {
        try {
            // Any failure, such as no app that can view the uri, is printed, not thrown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open a store url in the store app; without one, open the path (or the url) in any app that views it
     */
    public static void openStoreOrUri(Activity activity, String url, String path) {
        if (!openInStore(activity, url)) {
            openUri(activity, TextUtils.isEmpty(path) ? url : path);
        }
    }

    private static boolean openInStore(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With the package set, the start fails when the store app is missing, and the caller
            // falls back.
            intent.setPackage(STORE_PACKAGE);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param percent share of the calls that pass, 0 to 100
     * @return true for about percent of the calls
     */
    public static boolean shouldSample(float percent) {
        // Math.random is in [0, 1), so 0 never passes and 100 always does; e.g. 25 passes about
        // one call in four.
        return Math.random() * 100 < percent;
    }

    /**
     * Null gives empty text; any whitespace run becomes one space, as in
     * DeviceUtils.normalizeWhitespace.
     */
    public static String collapseWhitespace(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Describe the device: manufacturer and model, Android version, screen size in pixels
     */
    public static String getDeviceString(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Form: manufacturer model/release/widthxheight; e.g. a screen of 1080 by 2400 pixels ends
        // in 1080x2400.
        return collapseWhitespace(Build.MANUFACTURER + " " + Build.MODEL) + "/" + Build.VERSION.RELEASE
                + "/" + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
