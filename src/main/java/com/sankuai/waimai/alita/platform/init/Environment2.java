package com.sankuai.waimai.alita.platform.init;

/**
 * The server environment a host app runs against (AppInfoProvider.getEnvironment).
 */
public enum Environment2 {
    RELEASE
}
