package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsonUtils - JSON parsing with default fallbacks
 *
 * These methods safely extract values from JSONObjects, returning
 * a default value if the key doesn't exist or on any exception.
 */
public class JsonUtils {

    /**
     * Get int value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return Int value from JSON or default
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get long value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return Long value from JSON or default
     */
    public static long getLongOrDefault(JSONObject json, String key, long defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get double value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return Double value from JSON or default
     */
    public static double getDoubleOrDefault(JSONObject json, String key, double defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getDouble(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get boolean value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return Boolean value from JSON or default
     */
    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getBoolean(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get string value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return String value from JSON or default
     */
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getString(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get JSONArray value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return JSONArray value from JSON or default
     */
    public static JSONArray getJsonArrayOrDefault(JSONObject json, String key, JSONArray defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getJSONArray(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get JSONObject value with fallback
     * @param json JSONObject to read from
     * @param key Key to look up
     * @param defaultValue Value to return if key missing or exception
     * @return JSONObject value from JSON or default
     */
    public static JSONObject getJsonObjectOrDefault(JSONObject json, String key, JSONObject defaultValue) {
        try {
            return (!json.has(key)) ? defaultValue : json.getJSONObject(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
