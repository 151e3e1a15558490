/*
 * A React Native bridge module, exposed as "QCSBoundaryMonitorUtil", that lets JavaScript report
 * boundary events. Channel and stage arrive as plain strings and are matched against enum constant
 * names. The resolved constants, together with the key and description, go to the shared
 * BaseReportManager instance.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.monitor.BaseReportManager;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport.ReportChannel;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport.ReportStage;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSBoundaryMonitorUtilModule extends QcscReactContextBaseJavaModule {

    public QCSBoundaryMonitorUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSBoundaryMonitorUtil";
    }


    @ReactMethod
    public void reportBoundary(String channelName, String key, String desc, String stageName) {
        QcscTracer.trace(getName() + ".reportBoundary");
        // Matching is exact and case-sensitive against enum names, so a null or unknown channel
        // such as "HTTP" matches no branch and stays h5.
        ReportChannel curReportChannel = ReportChannel.h5;
        if (ReportChannel.h5.name().equals(channelName)) {
            curReportChannel = ReportChannel.h5;
        } else if (ReportChannel.http.name().equals(channelName)) {
            curReportChannel = ReportChannel.http;
        } else if (ReportChannel.push.name().equals(channelName)) {
            curReportChannel = ReportChannel.push;
        } else if (ReportChannel.sdk.name().equals(channelName)) {
            curReportChannel = ReportChannel.sdk;
        } else if (ReportChannel.websocket.name().equals(channelName)) {
            curReportChannel = ReportChannel.websocket;
        }

        // Stage resolves the same way: any name other than responseData or responseError, null
        // included, yields request.
        ReportStage curReportStage = ReportStage.request;
        if (ReportStage.request.name().equals(stageName)) {
            curReportStage = ReportStage.request;
        } else if (ReportStage.responseData.name().equals(stageName)) {
            curReportStage = ReportStage.responseData;
        } else if (ReportStage.responseError.name().equals(stageName)) {
            curReportStage = ReportStage.responseError;
        }

        // Key and description pass through unchanged, with no empty check.
        BaseReportManager.getInstance().report(curReportChannel, key, curReportStage, desc);
    }
}
