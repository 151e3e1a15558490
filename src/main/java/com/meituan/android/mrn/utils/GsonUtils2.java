/*
 * Holds one shared GsonBuilder for adapter registration and builds a Gson from it on first
 * request, with long values written as JSON strings.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import java.lang.reflect.Type;

public class GsonUtils2 {
    public static GsonUtils2 instance;
    public Gson gson;
    public GsonBuilder gsonBuilder;

    public GsonUtils2() {
        gsonBuilder = new GsonBuilder();
    }

    public static synchronized GsonUtils2 getInstance() {
        if (instance == null) {
            instance = new GsonUtils2();
        }
        return instance;
    }

    /**
     * Adapters registered after this first build do not reach the cached Gson until buildGson runs
     * again.
     */
    public Gson getGson() {
        if (gson == null) {
            buildGson();
        }
        return gson;
    }

    public void registerTypeAdapter(Type type, Object typeAdapter) {
        gsonBuilder.registerTypeAdapter(type, typeAdapter);
    }

    public void buildGson() {
        gson = gsonBuilder
                .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                .create();
    }
}
