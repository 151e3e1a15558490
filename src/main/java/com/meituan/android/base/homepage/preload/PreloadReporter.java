/*
 * Reports page, module and general events, each with an action, an integer type and an optional
 * map of extra fields.
 */
package com.meituan.android.base.homepage.preload;

import java.util.Map;

public interface PreloadReporter {
    String KEY_PAGE = "page";
    String KEY_MODULE = "module";
    String KEY_PRELOAD = "preload";
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_0 = 0;

    void reportPageEvent(String page, String action, int type, Map<String, Object> extra);

    void reportEvent(String action, int type, Map<String, Object> extra);

    void reportModuleEvent(String module, String action, int type, Map<String, Object> extra);
}
