/*
 * Holds one shared Gson that serializes only @Expose fields, built through the holder class on the
 * first getGson call.
 */
package com.meituan.qcs.carrier;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider2 {

    public static class GsonHolder {
        public static final Gson GSON = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation().create();
    }

    public static Gson getGson() {
        return GsonHolder.GSON;
    }
}
