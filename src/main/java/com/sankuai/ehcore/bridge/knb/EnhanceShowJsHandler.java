/*
 * Handles a show request by finding the enhance view for this handler and registering a callback
 * with EnhanceBridge.show. It then calls show on the view, logs, and replies success. A missing
 * view replies 1009, and any exception on the way replies 1002.
 */
package com.sankuai.ehcore.bridge.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.ehcore.bridge.EnhanceBridge;
import com.sankuai.ehcore.module.core.EnhanceView;
import com.sankuai.ehcore.tools.EhLogger;

public class EnhanceShowJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {

        try {
            EnhanceView enhanceView = EnhanceLocator.findEnhanceView(this);

            if (enhanceView == null) {
                jsCallbackError(1009, "call exception");
                return;
            }

            EnhanceBridge.show(enhanceView, new EnhanceBridge.BridgeCallback<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Void o) {
                    jsCallback();
                }

                @Override
                public void onError() {
                    jsCallbackError(1002, "show exception");
                }
            });

            // The view is shown directly here, after the bridge callback has been registered.
            enhanceView.show();

            EhLogger.log("EH Show 调起");

            // Success is sent as soon as show returns, without waiting for the bridge callback.
            jsCallback();

        } catch (Exception e) {
            jsCallbackError(1002, "show exception");
        }
    }
}
