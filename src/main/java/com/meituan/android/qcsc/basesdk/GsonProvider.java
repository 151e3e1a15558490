package com.meituan.android.qcsc.basesdk;

import com.google.gson.Gson;

/**
 * Hands out the shared Gson of {@link GsonHelper}.
 */
public class GsonProvider {

    public static Gson getGson() {
        return GsonHelper.getGson();
    }
}
