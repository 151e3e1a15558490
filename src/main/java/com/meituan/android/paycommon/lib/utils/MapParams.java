package com.meituan.android.paycommon.lib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the values of a statistics event in the order they are added, each under its place
 * ("param0", "param1"...); the caller may add named ones to the built map.
 */
public class MapParams {

    private final Map<String, Object> params = new HashMap<>();

    public MapParams add(String value) {
        params.put("param" + params.size(), value);
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(params);
    }
}
