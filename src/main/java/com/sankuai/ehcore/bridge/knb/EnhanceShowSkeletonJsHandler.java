/*
 * Finds the enhance view for this handler and asks it to show a skeleton for the "url" argument;
 * if no view is found it replies error 1009.
 */
package com.sankuai.ehcore.bridge.knb;

import com.dianping.titans.js.jshandler.OpenSchemeJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.ehcore.module.core.EnhanceView;

public class EnhanceShowSkeletonJsHandler extends OpenSchemeJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        EnhanceView enhanceView = EnhanceLocator.findEnhanceView(this);

        if (enhanceView == null) {
            jsCallbackError(1009, "call exception");
            return;
        }

        enhanceView.showSkeleton(jsBean().argsJson.optString("url"));
    }
}
