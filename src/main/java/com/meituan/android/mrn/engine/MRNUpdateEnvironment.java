package com.meituan.android.mrn.engine;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The environments bundle updates can be checked in and the update server of each: the container's
 * environment ({@link EngineCacheUtils}) picks the server.
 */
public class MRNUpdateEnvironment {
    public static final String HOST_PRODUCT = "https://bundles.example/";
    public static final String HOST_TEST = "https://bundles-test.example/";

    public static List<String> getUpdateEnvironments() {
        return Arrays.asList(EngineCacheUtils.ENV_PRODUCT, EngineCacheUtils.ENV_TEST);
    }

    public static String getCheckUpdateHost(Context context) {
        return EngineCacheUtils.ENV_TEST.equals(EngineCacheUtils.getEnv(context)) ? HOST_TEST : HOST_PRODUCT;
    }
}
