/*
 * Handles a step transition by finding the enhance view and passing the "step" integer to
 * EnhanceBridge.trans. The callback replies success or error 1003, and a missing view replies
 * 1009.
 */
package com.sankuai.ehcore.bridge.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.ehcore.bridge.EnhanceBridge;
import com.sankuai.ehcore.module.core.EnhanceView;

public class EnhanceTransJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        try {
            EnhanceView enhanceView = EnhanceLocator.findEnhanceView(this);

            if (enhanceView == null) {
                jsCallbackError(1009, "call exception");
                return;
            }

            // Unlike the transition-complete handler, no animation flag is passed here, and
            // failures use code 1003 instead of 1004.
            EnhanceBridge.trans(enhanceView, jsBean().argsJson.optInt("step"), new EnhanceBridge.BridgeCallback<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Void o) {
                    jsCallback();
                }

                @Override
                public void onError() {
                    jsCallbackError(1003, "trans exception");
                }
            });

        } catch (Exception e) {
            // An exception thrown while starting shares code 1003 with the callback's error.
            jsCallbackError(1003, "trans exception");
        }
    }
}
