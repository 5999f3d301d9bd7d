package com.misaza.time.wallet.basiclib.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns objects into JSON text and back.
 */
public class JsonSerializer {
    private static final JsonSerializer INSTANCE = new JsonSerializer();
    private final Gson gson = new Gson();

    public static JsonSerializer getInstance() {
        return INSTANCE;
    }

    public String serialize(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public <T> T deserialize(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
