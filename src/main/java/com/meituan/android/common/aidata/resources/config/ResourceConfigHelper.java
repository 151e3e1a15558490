/*
 * Eager singleton whose refresh replays the last stored config text through ResourceConfigManager,
 * marked as cached, so the CEP registrations and bundle maps are rebuilt.
 */
package com.meituan.android.common.aidata.resources.config;

import android.text.TextUtils;

/**
 * 资源配置的辅助
 */
public class ResourceConfigHelper {

    private static final ResourceConfigHelper INSTANCE = new ResourceConfigHelper();

    public static ResourceConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 按当前的配置原文重新登记一遍资源
     */
    public void refresh() {
        String configData = ResourceConfigManager.getInstance().getConfigData();
        // Null or empty text is skipped, because passing it on would be parsed as {} and would
        // unregister every CEP.
        if (!TextUtils.isEmpty(configData)) {
            ResourceConfigManager.getInstance().handleConfigDataResponse(configData, true);
        }
    }
}
