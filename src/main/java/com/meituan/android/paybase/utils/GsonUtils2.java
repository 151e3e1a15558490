/*
 * Shares two Gson instances: a default one and one that parses Map<String, Object> through
 * FixedNumberParseAdapter. Both live in the nested holder class, so they are built when that class
 * is first initialized, which the JVM does once and thread-safely. The outer getters only add a
 * PatchProxy redirect check before delegating to the holder.
 */
package com.meituan.android.paybase.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class GsonUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The anonymous subclass captures the full generic type, so the adapter is registered for
     * exactly Map<String, Object> and not for other map types.
     */
    public static final TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {};

    public static class GsonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Gson gson = new Gson();
        // Parses Map<String, Object> through FixedNumberParseAdapter
        public static final Gson fixedNumberGson = new GsonBuilder().
                registerTypeAdapter(mapTypeToken.getType(), new FixedNumberParseAdapter()).create();

        public static Gson getGson() {
            return gson;
        }

        public static Gson getFixedNumberGson() {
            return fixedNumberGson;
        }
    }

    /**
     * Returns the same shared instance on every call unless a patch redirect supplies another.
     */
    public static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8368771)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8368771);
        } else {
            return GsonHolder.getGson();
        }
    }

    public static Gson getFixedNumberGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10995240)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10995240);
        } else {
            return GsonHolder.getFixedNumberGson();
        }
    }

}
