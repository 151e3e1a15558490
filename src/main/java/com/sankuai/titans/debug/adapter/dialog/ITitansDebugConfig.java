/*
 * Supplies what a web container's debug page shows: basic, page and performance info, and its
 * plugins.
 */
package com.sankuai.titans.debug.adapter.dialog;

import com.sankuai.titans.debug.adapter.bean.BaseInfo;
import com.sankuai.titans.debug.adapter.bean.PageInfo;
import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;
import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;

/**
 * What a web container shows on its debug page.
 */
public interface ITitansDebugConfig {
    BaseInfo getBaseInfo();

    PageInfo getPageInfo();

    PerformDataInfo getPerformDataInfo();

    /**
     * Plugins of the current lifecycle interface and old-style plugins come as two separate lists.
     */
    List<ITitansPlugin> getTitansPlugins();

    List<IOldPlugin> getOldPlugins();
}
