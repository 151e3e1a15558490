package com.sankuai.meituan.mtliveqos.common;

import java.util.Map;

/**
 * Told of each report sent under the key it was registered for (QosConfig.registerCallback).
 */
public interface QosCallback {
    void onReport(String key, Map<String, Float> metrics, Map<String, String> tags);
}
