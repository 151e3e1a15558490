package com.meituan.msc.jse.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Small maps built in one call, such as the event types a view manager exports.
 */
public class MapBuilder {

    public static <K, V> HashMap<K, V> of(K k1, V v1) {
        HashMap<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }
}
