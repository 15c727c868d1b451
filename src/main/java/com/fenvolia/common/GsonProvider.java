/*
 * Lazily creates one default Gson instance on first request and returns that same instance on
 * every later call.
 */
package com.fenvolia.common;

import com.google.gson.Gson;

public abstract class GsonProvider {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
