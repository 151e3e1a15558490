package com.meituan.android.dynamiclayout.trace;

import java.util.Map;

/**
 * Where the layout engine hands its trace records: normal ones and errors, each with a tag, a
 * category and extra values.
 */
public interface TraceReporter {
    void reportNormal(String tag, String category, String data, Map extra);

    void reportError(String tag, String category, String param, String error, Map extra);
}
