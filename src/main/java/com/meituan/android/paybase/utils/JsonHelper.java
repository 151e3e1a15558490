package com.meituan.android.paybase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Builds small JSON texts for request parameters: newBuilder().put(key, value)...build().
 */
public final class JsonHelper {

    public static Gson getGson() {
        return GsonUtils2.getGson();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final JsonObject jsonObject = new JsonObject();

        /**
         * A null value is written as JSON null; any other value as Gson serializes it.
         */
        public Builder put(String key, Object value) {
            jsonObject.add(key, getGson().toJsonTree(value));
            return this;
        }

        public String build() {
            return jsonObject.toString();
        }
    }
}
