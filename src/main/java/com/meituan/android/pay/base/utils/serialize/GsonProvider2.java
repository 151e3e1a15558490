/*
 * Holds process-wide Gson objects that are created once, when the nested holder class is first
 * initialised. There is a plain Gson, an adapted Gson with custom adapters for object maps and
 * JSONObject, and a ConstructorConstructor with no custom instance creators. The outer static
 * getters only delegate to the holder, so all callers share these instances.
 */
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;

import java.lang.reflect.Type;
import java.util.Collections;

import org.json.JSONObject;

/**
 * gson单例工具
 *
 */
public class GsonProvider2 {


    public static ConstructorConstructor getConstructorConstructor() {
        return GsonHolder.getConstructorConstructor();
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    public static Gson getAdaptedGson() {
        return GsonHolder.getAdaptedGson();
    }

    public static class GsonHolder {
        /**
         * The empty creator map leaves object construction to Gson's built-in strategies.
         */
        public static final ConstructorConstructor constructorConstructor = new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap());

        public static final Gson gson = new Gson();
        /**
         * Binds FixedNumberParseAdapter to the object-map type token and
         * FixedJSONObjectTypeAdapter to JSONObject.
         */
        public static final Gson adaptedGson = new GsonBuilder()
                .registerTypeAdapter(GsonUtils2.TypeTokens.objectMapType, new FixedNumberParseAdapter())
                .registerTypeAdapter(JSONObject.class, new FixedJSONObjectTypeAdapter())
                .create();

        public static ConstructorConstructor getConstructorConstructor() {
            return constructorConstructor;
        }
        public static Gson getGson() {
            return gson;
        }
        public static Gson getAdaptedGson() {
            return adaptedGson;
        }
    }
}
