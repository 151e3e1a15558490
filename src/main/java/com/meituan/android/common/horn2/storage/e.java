package com.meituan.android.common.horn2.storage;

import java.util.Map;

/**
 * One stored config as the dev tools show it: c is its content, g its debug copy.
 */
public class e {
    public final HornConfig config;
    public String c;
    public String g;

    public e(HornConfig config) {
        this.config = config;
        c = config.customer;
        g = config.debug;
    }

    /**
     * Writes the stored fields into the map, under the keys the storage uses.
     */
    public void c(Map<String, String> map) {
        config.saveToMap(map);
    }
}
