/*
 * Collects the key/value pairs of a report. of() starts a builder with one pair, put adds more and
 * overwrites a repeated key, and build returns a copy, so later puts don't change maps that were
 * already built.
 */
package com.meituan.android.neohybrid.neo.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the value map of a report.
 */
public class ReportBuilder {
    public final Map<String, Object> values = new HashMap<>();

    public static ReportBuilder of(String key, Object value) {
        return new ReportBuilder().put(key, value);
    }

    public ReportBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(values);
    }
}
