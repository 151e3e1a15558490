package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * The business monitor: reports of business events, cached and sent as the rules allow. Loaded
 * through ServiceLoader under "skyeye".
 */
public interface ISkyeyeMonitor {

    /**
     * Reports an event of the product's own business, with the template it was built from.
     */
    void a(String module, String type, String templateInfo, Map data);

    /**
     * Reports an event of a business seen on a page.
     */
    void b(String business, String module, String pageName, String type, Map data);

    /**
     * Reports a normal event under a tag and its category.
     */
    void reportNormal(String tag, String category, String data, Map extra);

    /**
     * Reports an error under a tag and its category, with the parameter that caused it.
     */
    void reportError(String tag, String category, String param, String error, Map extra);
}
