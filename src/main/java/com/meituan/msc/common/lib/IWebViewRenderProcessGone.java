package com.meituan.msc.common.lib;

import java.util.Map;

/**
 * Callback for when the render process behind a WebViewRender is gone. The data map holds the
 * details of that event.
 */
public interface IWebViewRenderProcessGone {

    void onRenderProcessGone(WebViewRender webRender, Map<String, Object> data);

}
