package com.meituan.android.qcsc.basesdk;

import com.google.gson.Gson;

/**
 * The shared Gson of {@link GsonHelper}, under the names that the script bridges use.
 */
public class BaseSdkGson {

    public static Gson get() {
        return GsonHelper.getGson();
    }

    public static Gson getGson() {
        return GsonHelper.getGson();
    }

    public static Gson gson() {
        return GsonHelper.getGson();
    }
}
