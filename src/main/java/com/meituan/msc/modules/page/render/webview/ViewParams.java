package com.meituan.msc.modules.page.render.webview;

/**
 * What a renderer's view is attached with.
 */
public class ViewParams {
}
