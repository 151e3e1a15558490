/*
 * Exposes a JavaScript method that reads station guide parameters for an order id. It traces the
 * call and resolves the promise at once.
 */
package com.sankuai.rn.qcsc.qcsccore.order;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class QCSStationGuideParamUtilModule extends QcscReactContextBaseJavaModule {
    public QCSStationGuideParamUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSStationGuideParamUtil";
    }

    @ReactMethod
    public void readStationGuideParam(String orderId, final Promise promise) {
        QcscTracer.trace(getName() + ".readStationGuideParam");
        // Resolves with the string "{}" whatever order id is passed.
        promise.resolve(new JSONObject().toString());
    }
}
