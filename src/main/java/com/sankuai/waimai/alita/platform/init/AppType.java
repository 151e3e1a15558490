package com.sankuai.waimai.alita.platform.init;

/**
 * The kind of host app (AppInfoProvider.getAppType, deprecated).
 */
public enum AppType {
    WM_APP
}
