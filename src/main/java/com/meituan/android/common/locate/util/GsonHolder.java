package com.meituan.android.common.locate.util;

import com.google.gson.Gson;

/**
 * The one Gson of the locate sdk.
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson a() {
        return GSON;
    }
}
