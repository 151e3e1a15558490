// Stand-in for the dynamic-layout template engine: the option through which it hands out its logs.
package com.meituan.android.dynamiclayout.api.options;

import java.util.Map;

public interface LogReporter {
    void log(Map<String, Object> data);
}
