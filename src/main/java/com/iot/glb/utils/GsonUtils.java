package com.iot.glb.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning beans into JSON and back (saved profiles, bundles).
 */
public class GsonUtils {
    private static GsonUtils instance;
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static synchronized GsonUtils getInstance() {
        if (instance == null)
            instance = new GsonUtils();
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
