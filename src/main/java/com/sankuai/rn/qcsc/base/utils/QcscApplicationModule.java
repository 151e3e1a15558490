/*
 * Exposes to React Native JavaScript a single callback query reporting whether the app is in the
 * foreground, read from the shared LocationStateHolder singleton, under the module name
 * QcscApplicationModule.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationStateHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QcscApplicationModule extends QcscReactContextBaseJavaModule {
    /**
     * Static hook handed to PatchProxy by the guarded method below; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscApplicationModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QcscApplicationModule";
    }

    @ReactMethod
    public void applicationState(final Callback callback) {
        // When PatchProxy reports a redirect for this call, the callback is passed to
        // accessDispatch and the body is skipped, so neither the trace nor the callback invocation
        // below runs here.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "f6bf378e0b9d4ba3446771a3a05d4c94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "f6bf378e0b9d4ba3446771a3a05d4c94");
            return;
        }
        // The trace comes before reading the holder, so the call is recorded even if the lookup or
        // callback throws.
        QcscTracer.trace(getName() + ".applicationState");
        // 0 when the holder reports true, otherwise 1
        callback.invoke(1 ^ (LocationStateHolder.getInstance().isForeground() ? 1 : 0));
    }

}
