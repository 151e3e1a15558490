/*
 * Shares one Gson instance across aidata instead of building one per use.
 */
package com.meituan.android.common.aidata.utils;

import com.google.gson.Gson;

/**
 * aidata 共用的 Gson
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
