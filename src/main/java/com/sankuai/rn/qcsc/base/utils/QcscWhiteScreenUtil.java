/*
 * Exposes page timing reports to JavaScript as a React Native module named QcscWhiteScreenUtil.
 * Each bridge method first records a trace entry built from the module name and the method name.
 * Four of the methods then forward to static PageMonitor calls: start time, end time, reset time
 * and a cat report. The module keeps no state of its own, so each call stands alone.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.qcsc.business.monitor.PageMonitor;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;

import javax.annotation.Nonnull;

public class QcscWhiteScreenUtil extends QcscReactContextBaseJavaModule {
    public QcscWhiteScreenUtil(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QcscWhiteScreenUtil";
    }

    @ReactMethod
    public void recordPageStarTime(String pageName) {
        QcscTracer.trace(getName() + ".recordPageStarTime");
        PageMonitor.recordStartTime(pageName);
    }

    @ReactMethod
    public void recordPageEndTime(String pageName) {
        QcscTracer.trace(getName() + ".recordPageEndTime");
        // An empty or null page name returns before PageMonitor is reached, so no end time is
        // recorded. The start and reset methods have no such check and pass the name on as given.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // An empty map is passed as the extra data for the end record.
        PageMonitor.recordEndTime(pageName, new HashMap<>());
    }

    @ReactMethod
    public void whiteScreenMonitor(String configKey) {
        QcscTracer.trace(getName() + ".whiteScreenMonitor");
    }

    @ReactMethod
    public void whiteScreenMonitorWithDelay(String configKey, int delayTime) {
        QcscTracer.trace(getName() + ".whiteScreenMonitorWithDelay");
    }

    @ReactMethod
    public void recordPageResetTime(String pageName) {
        QcscTracer.trace(getName() + ".recordPageResetTime");
        PageMonitor.recordResetTime(pageName);
    }

    @ReactMethod
    public void reportCat(String reportType, Double time, ReadableMap readableMap) {
        QcscTracer.trace(getName() + ".reportCat");
        // The time arrives as a boxed Double and is turned into text with String.valueOf. For
        // example, 1200.0 becomes "1200.0" and a null time becomes "null". A missing map is passed
        // on as null instead of being converted.
        PageMonitor.reportCat(reportType, String.valueOf(time), readableMap != null ? readableMap.toHashMap() : null);
    }
}
