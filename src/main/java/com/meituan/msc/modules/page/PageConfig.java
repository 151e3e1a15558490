package com.meituan.msc.modules.page;

/**
 * The settings of one page from the app's config.
 */
public class PageConfig {
}
