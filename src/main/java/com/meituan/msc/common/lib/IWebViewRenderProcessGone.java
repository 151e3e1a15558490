package com.meituan.msc.common.lib;

import java.util.Map;

/**
 * Callback for when the render process behind a WebViewRenderProcess is gone. The data map holds the
 * details of that event.
 */
public interface IWebViewRenderProcessGone {

    void onRenderProcessGone(WebViewRenderProcess webRender, Map<String, Object> data);

}
