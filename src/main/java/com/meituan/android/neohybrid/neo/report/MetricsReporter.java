package com.meituan.android.neohybrid.neo.report;

import java.util.List;
import java.util.Map;

/**
 * Metric reports of the container: a name, its tags and its values, written through JsReporter.
 */
public final class MetricsReporter {

    private MetricsReporter() {
    }

    public static void report(String name, Map<String, Object> tags, List<Float> values) {
        JsReporter.write("metrics " + name + " " + tags + " " + values);
    }
}
