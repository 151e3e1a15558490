package com.meituan.android.mrn.msi;

/**
 * Reads MSI arguments from JSON text, with the container's shared Gson.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return com.meituan.android.mrn.utils.JsonUtils.getGson().fromJson(json, type);
    }
}
