/*
 * A React Native bridge module, exposed to JavaScript as "QCSBabelUtil", that records a trace
 * entry and forwards a keyed numeric metric with its custom tags to MonitorReporter.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.qcsc.business.monitor.MonitorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;

import javax.annotation.Nonnull;

public class QCSBabelUtilModule extends QcscReactContextBaseJavaModule {

    public QCSBabelUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSBabelUtil";
    }

    @ReactMethod
    public void report(String key, int val, ReadableMap customTag) {
        QcscTracer.trace(getName() + ".report");
        // A null or empty key skips reporting, but the trace above is still recorded.
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, Object> info = customTag.toHashMap();
            // The value is sent as its decimal string, so 42 becomes "42".
            MonitorReporter.report(key, String.valueOf(val), info);
        }
    }
}
