/*
 * Provides two JSON helpers: a Gson parse that returns null instead of throwing, and a chainable
 * builder that fills an org.json JSONObject and swallows any put error.
 */
package com.meituan.android.recce.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class GsonParser {

    /**
     * Any exception, including malformed JSON, yields null, so a caller cannot tell a failed parse
     * from a JSON literal null.
     */
    static public <T> T fromJsonSafe(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            //ignore it ~
        }
        return null;
    }

    public static class JsonBuilder {
        public JSONObject json;

        public JsonBuilder() {
            json = new JSONObject();
        }

        /**
         * putOpt adds nothing when the key or value is null. Returning this lets calls chain, as
         * in new JsonBuilder().put("a", 1).toJsonString().
         */
        public JsonBuilder put(String k, Object v) {
            try {
                json.putOpt(k, v);
            } catch (Exception ex) {
                //ignore
            }
            return this;
        }

        public JSONObject getJson() {
            return json;
        }

        public String toJsonString() {
            return json.toString();
        }
    }
}
