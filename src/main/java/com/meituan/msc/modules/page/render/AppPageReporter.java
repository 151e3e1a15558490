package com.meituan.msc.modules.page.render;

/**
 * Reports a page's render steps.
 */
public class AppPageReporter {
}
