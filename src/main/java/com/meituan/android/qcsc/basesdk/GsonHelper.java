package com.meituan.android.qcsc.basesdk;

import com.google.gson.Gson;

/**
 * The one Gson that the business code shares.
 */
public class GsonHelper {

    public static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
