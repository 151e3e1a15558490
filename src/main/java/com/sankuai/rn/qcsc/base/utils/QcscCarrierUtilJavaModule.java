/*
 * Forwards React Native log calls to CarrierLog after recording a trace entry; JavaScript reaches
 * it under the name QcscCarrierUtil, not the class name.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.support.annotation.Keep;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

@Keep
public class QcscCarrierUtilJavaModule extends QcscReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscCarrierUtilJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QcscCarrierUtil";
    }

    @ReactMethod
    public void log(String module, String event, String tips) {
        QcscTracer.trace(getName() + ".log");
        CarrierLog.log(module, event, tips);
    }

}
