/*
 * Receives metric data as a map through report and plain error text through reportError.
 */
package com.sankuai.android.jarvis;

import java.util.Map;

public interface JarvisReporter {
    void report(Map<String, Object> map);

    void reportError(String str);
}
