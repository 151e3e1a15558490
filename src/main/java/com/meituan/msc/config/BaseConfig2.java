/*
 * Base for configs that can be updated remotely through Horn, adding two static helpers for MSC
 * page URLs. The two-argument constructor turns the group strategy off, and onRemoteConfigChanged
 * does nothing here, so subclasses override it to react to new content.
 */
package com.meituan.msc.config;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.lib.interfaces.HornConfigHolder;

/**
 * 配置, 并通过Horn 实现远端更新
 */
public class BaseConfig2<Config> extends HornConfigHolder<Config> {

    public BaseConfig2(String hornKey, Class<? extends Config> configClass) {
        super(hornKey, configClass, false);
    }

    public static String buildUrl(String appId, String path) {
        // Only the path is encoded and appId is inserted as given, so appId "a" with path "/p"
        // gives "msc?appid=a&path=" followed by the encoded "/p".
        return "msc?appid=" + appId + "&path=" + PathUtils.encodePath(path);
    }

    public BaseConfig2(String hornKey, Class<? extends Config> configClass, boolean useGroupStrategy) {
        super(hornKey, configClass, useGroupStrategy);
    }

    @Override
    public void onRemoteConfigChanged(String newContent) {
    }

    public static boolean isStoreIndexPage(String appId, String path) {
        // This is a prefix test, so any path beginning with "/pages/store/index" under that one
        // app id matches, and a null path never does.
        return "7122f6e193de47c1".equals(appId) && (path != null && path.startsWith("/pages/store/index"));
    }
}
