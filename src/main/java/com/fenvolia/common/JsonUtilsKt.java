/*
 * Serializes any object to a JSON string with the shared Gson instance; toJson just delegates to
 * serializeToJson.
 */
package com.fenvolia.common;

public abstract class JsonUtilsKt {
    public static final String toJson(Object obj) {
        return JsonUtilsKt.serializeToJson(obj);
    }

    public static final String serializeToJson(Object obj) {
        String json = GsonProvider.getGson().toJson(obj);
        return json;
    }
}
