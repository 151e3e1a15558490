/*
 * Handles a transition-complete request by finding the enhance view and passing the "dr" integer
 * and the "useAnimation" flag to EnhanceBridge.trans. The callback given to trans sends the reply,
 * success or error 1004. A missing view replies 1009 before trans is reached.
 */
package com.sankuai.ehcore.bridge.knb;

import android.os.Handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.bridge.EnhanceBridge;
import com.sankuai.ehcore.module.core.EnhanceView;

public class EnhanceTransCompleteJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Handler mHandler = new Handler();

    @Override
    public void exec() {
        try {
            EnhanceView enhanceView = EnhanceLocator.findEnhanceView(this);

            if (enhanceView == null) {
                jsCallbackError(1009, "call exception");
                return;
            }

            // useAnimation falls back to true when the argument is absent, so only an explicit
            // false turns animation off.
            EnhanceBridge.trans(enhanceView, jsBean().argsJson.optInt("dr"), jsBean().argsJson.optBoolean("useAnimation", true), new EnhanceBridge.BridgeCallback<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Void o) {
                    // Robust hot-patch hook
                    Object[] args = {o};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    // When PatchProxy.isSupport returns true, accessDispatch runs the patch with
                    // the same args and the return skips the default success reply.
                    if (PatchProxy.isSupport(args, this, redirect, false, "cf1f8bc268d3df75e4b98f77a8e760fc",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false,
                                "cf1f8bc268d3df75e4b98f77a8e760fc");
                        return;
                    }
                    jsCallback();
                }

                @Override
                public void onError() {
                    // Robust hot-patch hook
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    // Same hook as onSuccess but with an empty args array, since onError takes no
                    // parameters; if it is not taken, the caller gets 1004.
                    if (PatchProxy.isSupport(args, this, redirect, false, "47ca93ab5eec284df5469aa4a427f6a9",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false,
                                "47ca93ab5eec284df5469aa4a427f6a9");
                        return;
                    }
                    jsCallbackError(1004, "trans exception");
                }
            });

        } catch (Exception e) {
            // An exception thrown while starting the transition uses the same code 1004 as the
            // callback's error, so the code alone does not tell them apart.
            jsCallbackError(1004, "trans exception");
        }
    }
}
