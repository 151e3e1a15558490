/*
 * Lets React Native show a toast. The request is traced, then posted to the main handler, which
 * uses the current activity when it is alive and the application-wide toaster otherwise.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.ApplicationToaster;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSToasterUtilModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Module name returned by getName and used as the prefix of trace labels.
     */
    private static final String TAG = "QCSToasterUtil";

    /**
     * Create new react native module
     *
     * @param reactContext React application context
     */
    public QCSToasterUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void showToaster(final String message) {
        QcscTracer.trace(getName() + ".showToaster");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(getCurrentActivity())) {
                    ToastUtils.show(getCurrentActivity(), message);
                } else {
                   ApplicationToaster.getInstance().show(message);
                }
            }
        });
    }
}
