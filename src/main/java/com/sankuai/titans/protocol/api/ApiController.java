/*
 * Base for API handlers: each holds the ApiContext given at construction, and the lifecycle hooks
 * onResume, onPause, onStop and onDestroy do nothing unless a subclass overrides them.
 */
package com.sankuai.titans.protocol.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ApiController {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiContext apiContext;

    public ApiController(ApiContext apiContext) {
        Object[] objArr = {apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "921e4cb47763b0bf4d227fad027a683b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "921e4cb47763b0bf4d227fad027a683b");
            return;
        }
        // Skipped when PatchProxy.isSupport returns true and the call is handed to accessDispatch,
        // which leaves apiContext null here.
        this.apiContext = apiContext;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
