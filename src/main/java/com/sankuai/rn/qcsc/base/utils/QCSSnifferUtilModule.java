/*
 * Exposes the Sniffer reporting library to React Native. reportSuccess sends a success event with
 * or without a scene value, and reportError forwards an error record. Each call is traced first
 * and may be replaced by a PatchProxy patch.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

/**
 * Sniffer library wrapper exposed as an RN module
 */
public class QCSSnifferUtilModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Module name returned by getName and used as the prefix of trace labels.
     */
    private static final String TAG = "QCSSnifferUtil";

    /**
     * Create new react native module
     *
     * @param reactContext React application context
     */
    public QCSSnifferUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void reportSuccess(String opCode, String type, String scenesName, String scenesValue) {
        if (PatchProxy.isSupport(new Object[]{opCode, type, scenesName, scenesValue}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{opCode, type, scenesName, scenesValue}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".reportSuccess");
        if (TextUtils.isEmpty(scenesValue)) {
            Sniffer.getInstance().reportSuccess(opCode, type, scenesName);
        } else {
            Sniffer.getInstance().reportSuccessWithValue(opCode, type, scenesName, scenesValue);
        }
    }

    @ReactMethod
    public void reportError(int level, String opCode, String type, String errorTag, String exception, String extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), opCode, type, errorTag, exception, extra}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), opCode, type, errorTag, exception, extra}, this, changeQuickRedirect, false, "");
            return;
        }
        QcscTracer.trace(getName() + ".reportError");
        Sniffer.getInstance().reportError(opCode, type, errorTag, exception, extra);
    }
}
