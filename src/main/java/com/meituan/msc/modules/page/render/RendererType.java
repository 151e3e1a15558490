package com.meituan.msc.modules.page.render;

/**
 * How a page is drawn: in a web view, by the native renderer, or by the React-Native-style one.
 */
public enum RendererType {
    WEBVIEW,
    NATIVE,
    RN
}
