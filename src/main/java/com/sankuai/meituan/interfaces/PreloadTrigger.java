package com.sankuai.meituan.interfaces;

/**
 * What starts a preload.
 */
public class PreloadTrigger {

    public enum Kind {
        PAGE_START,
        ROUTE,
        MANUAL
    }
}
