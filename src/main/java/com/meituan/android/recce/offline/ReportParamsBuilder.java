/*
 * Collects report tags through chained put calls; build returns a copy, so later puts do not
 * change maps already built.
 */
package com.meituan.android.recce.offline;

import java.util.HashMap;

/**
 * Tags of one offline report.
 */
public class ReportParamsBuilder {
    private final HashMap<String, Object> params = new HashMap<>();

    public static ReportParamsBuilder create() {
        return new ReportParamsBuilder();
    }

    /**
     * Putting a key again replaces its earlier value.
     */
    public ReportParamsBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return new HashMap<>(params);
    }
}
