package com.meituan.msc.common.lib;

/**
 * The render process of a page's web view.
 */
public interface WebViewRenderProcess {
}
