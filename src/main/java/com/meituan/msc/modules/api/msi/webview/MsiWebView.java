package com.meituan.msc.modules.api.msi.webview;

/**
 * The web view of a page that msi's web view APIs act on.
 */
public interface MsiWebView {
}
