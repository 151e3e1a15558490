/*
 * Contract between metrics and a cache component: it delivers a list of pages to a callback and
 * accepts a config given as string pairs.
 */
package com.meituan.metrics;

import java.util.List;
import java.util.Map;

public interface CIPCacheProtocol {

    String PROTOCOL_NAME = "metrics_horn_cache_protocol";

    String TYPE_KEY = "type";
    String VERSION_KEY = "version";
    String FROM_KEY = "from";

    void requestPages(PagesCallback callback);

    void applyConfig(Map<String, String> config);

    interface PagesCallback {
        void onPagesLoaded(List<String> pages);
    }
}
