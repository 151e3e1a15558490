/*
 * Hands out two shared Gson instances that are built once in the nested holder class. One is a
 * default Gson; the other registers custom adapters for the Map<String, Object> type from
 * TypeTokens and for JSONObject. The holder's fields are created when GsonHolder is first
 * initialized, not when GsonProvider2 loads. Each outer getter first gives PatchProxy the chance
 * to answer instead.
 */
package com.meituan.android.paykeqing.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.paybase.utils.FixedNumberParseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Gson provider: a plain instance and one with adapters for object maps and JSONObject.
 */

public final class GsonProvider2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class GsonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Gson plainGson = new Gson();

        /**
         * Registration is keyed on the exact Type, so only values declared as Map<String, Object>
         * go through FixedNumberParseAdapter; a Map<String, String> or a raw Map keeps Gson's
         * default handling.
         */
        public static final Gson adaptedGson = new GsonBuilder()
                .registerTypeAdapter(TypeTokens.objectMapType.getType(), new FixedNumberParseAdapter())
                .registerTypeAdapter(JSONObject.class, new FixedJSONTypeAdapter())
                .create();

        public static Gson getPlainGson() {
            return plainGson;
        }

        public static Gson getAdaptedGson() {
            return adaptedGson;
        }
    }

    public static Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5272836)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5272836);
        }
        return GsonHolder.getPlainGson();
    }

    /**
     * FixedJSONTypeAdapter calls this from inside its own conversions, so the same instance serves
     * both the outer Gson call and the nested one.
     */
    public static Gson getGsonWithAdapters() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7543567)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7543567);
        }
        return GsonHolder.getAdaptedGson();
    }

}
