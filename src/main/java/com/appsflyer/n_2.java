package com.appsflyer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The app's JSON mapper (Gson): field names are the JSON keys
 */
public class n_2 {
    private static final n_2 instance = new n_2();
    private final Gson gson = new Gson();

    public static n_2 a() {
        return instance;
    }

    // null when the text does not map to the type
    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String b(Object value) {
        return gson.toJson(value);
    }
}
