package com.appsflyer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import app.json.JsonName;

/**
 * The app's JSON mapper (Gson): field names are the JSON keys, unless a field's JsonName gives another
 */
public class JsonMapper {
    /**
     * One shared mapper; Gson instances can be used from several threads.
     */
    private static final JsonMapper instance = new JsonMapper();
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        JsonName name = field.getAnnotation(JsonName.class);
        // A JsonName with an empty value falls back to the field name.
        return name != null && !name.value().isEmpty() ? name.value() : field.getName();
    }).create();

    public static JsonMapper getInstance() {
        return instance;
    }

    // null when the text does not map to the type
    public <T> T fromJson(String json, Class<T> type) {
        try {
            // Null text also gives null, as Gson returns it. Only parse failures are caught.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
