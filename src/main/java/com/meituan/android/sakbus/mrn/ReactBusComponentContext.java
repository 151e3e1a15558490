/*
 * Turns results from one native bus view into React Native events and render reports.
 * BusReactComponent creates it with the view id, names, trace id and start time, then passes it to
 * the ViewFactory as its ResultReporter. onError ends a render and sends onRenderFinish, and
 * onEvent sends onError. Both report the elapsed time through BusReporter, adding bizName and
 * bizScene when the registry knows the service.
 */
package com.meituan.android.sakbus.mrn;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.service.ResultReporter;
import com.meituan.android.sakbus.utils.BusReporter;

/**
 * Bus Native 结果处理类，用于将 Native 结果转成 MRN 事件
 */
public class ReactBusComponentContext implements ResultReporter {

    public static final String TAG = "BusComponentContext";

    public String componentName;

    public String serviceId;

    public String traceId;

    public long startTimestamp;

    /**
     * Set only by onError, so onEvent reports isTTI true only after a finished render.
     */
    public boolean ttiReported;

    public ReactContext reactContext;

    public int viewId;

    public ReactBusComponentContext(ReactContext reactContext, int viewId, String componentName, String serviceId, String traceId, long startTimestamp) {
        this.reactContext = reactContext;
        this.viewId = viewId;
        this.componentName = componentName;
        this.serviceId = serviceId;
        this.traceId = traceId;
        this.startTimestamp = startTimestamp;
    }

    @Override
    public Context getContext() {
        // Returns the base context wrapped by the React context, not the React context itself.
        return reactContext.getBaseContext();
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public String getServiceName() {
        return serviceId;
    }

    @Override
    public String getTarget() {
        return componentName;
    }

    /**
     * Progress is neither forwarded to JS nor reported.
     */
    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Set before the report is built, so every onError report has isTTI true.
        ttiReported = true;
        boolean success = errorCode == 200; //errorCode == 200 表示成功，其他表示失败
        // Milliseconds since the JS start time; for example, a start of 1000 and a current time of
        // 1350 give 350, stored as a float for the report.
        float duration = System.currentTimeMillis() - startTimestamp;
        // On success errorMessage is sent as data, otherwise as the error message, as
        // OnRenderFinishEvent lays out.
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new BusReactComponent.OnRenderFinishEvent(viewId, success, errorMessage));
        com.facebook.react.common.MapBuilder.Builder properties = com.facebook.react.common.MapBuilder.builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("componentName", componentName)
                .put("isTTI", ttiReported)
                .put("duration", duration);
        // status is 1 for success; failures add stage biz with the numeric code and the message.
        if (success) {
            properties.put("status", 1);
        } else {
            properties.put("status", 0)
                    .put("errorStage", "biz")
                    .put("errorCode", errorCode)
                    .put("errorMessage", errorMessage);
        }
        KeyValuePair keyValuePair = BusRegistry.getInstance().getContext(serviceId);
        if (keyValuePair != null) {
            properties.put("bizName", keyValuePair.key)
                    .put("bizScene", keyValuePair.value);
        }
        BusReporter.reportRenderFinished(reactContext, properties.build(), duration);

    }

    @Override
    public void onEvent(String stage, String errorCode, String errorMessage) {
        // This path always reports status 0 with the caller's stage, and its error code stays a
        // string, unlike the int used in onError.
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new BusReactComponent.OnErrorEvent(viewId, stage, errorCode, errorMessage));
        float duration = System.currentTimeMillis() - startTimestamp;
        com.facebook.react.common.MapBuilder.Builder properties = com.facebook.react.common.MapBuilder.builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("componentName", componentName)
                .put("status", 0)
                .put("errorStage", stage)
                .put("errorCode", errorCode)
                .put("errorMessage", errorMessage)
                .put("isTTI", ttiReported)
                .put("duration", duration);
        KeyValuePair keyValuePair = BusRegistry.getInstance().getContext(serviceId);
        if (keyValuePair != null) {
            properties.put("bizName", keyValuePair.key)
                    .put("bizScene", keyValuePair.value);
        }
        BusReporter.reportRenderFinished(reactContext, properties.build(), duration);
    }
}
