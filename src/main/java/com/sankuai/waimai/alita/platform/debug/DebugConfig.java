package com.sankuai.waimai.alita.platform.debug;

/**
 * The debug switches of the alita platform.
 */
public interface DebugConfig {
    boolean isBundleProd();

    boolean isHornDevelop();

    boolean isDataDownloadDevelop();

    boolean isOpenQALog();
}
