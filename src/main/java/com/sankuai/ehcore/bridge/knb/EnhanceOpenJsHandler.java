/*
 * Overrides exec without calling the parent's version, so every call only reports error 1001 "open
 * exception".
 */
package com.sankuai.ehcore.bridge.knb;

import com.dianping.titans.js.jshandler.OpenSchemeJsHandler;
import com.meituan.robust.ChangeQuickRedirect;

public class EnhanceOpenJsHandler extends OpenSchemeJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        jsCallbackError(1001, "open exception");
    }
}
