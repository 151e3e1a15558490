package com.meituan.android.qcsc.basesdk;

import com.google.gson.Gson;

/**
 * The shared Gson of {@link GsonHelper}.
 */
public class JsonFactory {

    public static Gson getGson() {
        return GsonHelper.getGson();
    }

    public static Gson getInstance() {
        return GsonHelper.getGson();
    }
}
