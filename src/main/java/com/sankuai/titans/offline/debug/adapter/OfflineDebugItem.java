package com.sankuai.titans.offline.debug.adapter;

/**
 * The offline package that served one resource of the current page, as the debug panel lists it.
 */
public class OfflineDebugItem extends OfflineGlobalDebugItem {
    public String url;
}
