/*
 * Exposes one React Native call that asks an MrnUtilProvider to phone the driver of an order. The
 * order id, cipher and business id are passed straight through.
 */
package com.sankuai.rn.qcsc.qcscnotcore.driver;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.mrn.utils.DefaultMrnUtilProvider;
import com.meituan.android.qcsc.business.mrn.utils.MrnUtilProvider;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

/**
 * Description: 司机操作相关
 */
@Keep
public class QcscDriverUtilModule extends QcscReactContextBaseJavaModule {

    /**
     * Public and set to a DefaultMrnUtilProvider in the constructor, so other code can swap in
     * another provider before callDriver runs.
     */
    public MrnUtilProvider mIMrnUtilProvider;

    public QcscDriverUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mIMrnUtilProvider = new DefaultMrnUtilProvider();
    }

    @Override
    public String getName() {
        return "QcscDriverUtil";
    }

    /**
     * 拨打电话
     */
    @ReactMethod
    public void callDriver(String orderId, String cipher, String businessId) {
        QcscTracer.trace(getName() + ".callDriver");
        // The cast needs the current activity to be a FragmentActivity or null. The second
        // argument to callDriver is always null here.
        FragmentActivity activity = (FragmentActivity) getCurrentActivity();
        mIMrnUtilProvider.callDriver(activity, null, orderId, cipher, businessId);
    }

}
