/*
 * Native module exposed to JS as MRNBoxModule. getTime resolves a promise with the device clock,
 * toast only logs its text, and sum returns its result synchronously; every call is logged through
 * FLog.
 */
package com.meituan.android.mrn.component.boxview.module;

import android.support.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = MRNBoxModule.MODULE_NAME)
public class MRNBoxModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MRNBoxModule";

    public ReactApplicationContext mContext;

    public MRNBoxModule(ReactApplicationContext context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Returning true lets this module replace another module registered under the same name
     * instead of failing registration.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getTime(Promise promise) {
        FLog.c("[MRNBoxModule@getTime]", "time of getTime() called: " + System.currentTimeMillis());

        WritableMap writableMap = Arguments.createMap();
        // Epoch milliseconds sent as a double, the bridge's numeric type; the clock is read again
        // here, so it can differ slightly from the logged time.
        writableMap.putDouble("deviceTime", System.currentTimeMillis());
        promise.resolve(writableMap);
    }

    @ReactMethod
    public void toast(String content) {
        FLog.c("[MRNBoxModule@toast]", "time of toast() called: " + System.currentTimeMillis() + ", content: " + content);
    }

    /**
     * The JS caller blocks and gets the value directly instead of a promise, so sum(1.5, 2)
     * returns 3.5.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public double sum(double a, double b) {
        double c = a + b;
        FLog.c("[MRNBoxModule@sum]", "c: " + c);
        return c;
    }

}
