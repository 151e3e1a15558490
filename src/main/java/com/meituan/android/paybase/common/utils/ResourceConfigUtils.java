package com.meituan.android.paybase.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The resources a host puts in place of the pay library's own (theme...), by key. 0 means the
 * library's own resource is used.
 */
public class ResourceConfigUtils {

    public static final Map<String, Integer> RESOURCES = new HashMap<>();

    public static void setResourceId(String key, int resId) {
        RESOURCES.put(key, resId);
    }

    public static int getResourceId(String key) {
        Integer resId = RESOURCES.get(key);
        return resId == null ? 0 : resId;
    }
}
