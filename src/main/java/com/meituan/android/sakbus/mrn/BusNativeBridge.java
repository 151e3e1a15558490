/*
 * React Native module that lets JS scripts request, call and close business services held in
 * BusRegistry, and receive events from EventCenter. requestService registers a service, returns
 * its serviceId in the response meta, and ties the service's lifetime to the Activity currently
 * attached to the RN context. call and callAsync read traceId, serviceId and bridgeStartTimestamp
 * from meta, report start and end telemetry through BusReporter, then return or settle a promise
 * with the result. Every response echoes the caller's meta plus a bridgeNativeEndTimestamp.
 * subscribe and unsubscribe forward EventCenter events to JS through the app event emitter.
 */
package com.meituan.android.sakbus.mrn;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CurrentActivityAccess;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.recce.common.bridge.eventCenter.EventCenter;
import com.meituan.android.recce.common.bridge.eventCenter.EventListener;
import com.meituan.android.sakbus.service.BasicInvocationContext;
import com.meituan.android.sakbus.service.HostContext;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.android.sakbus.utils.BusReporter;

/**
 * Exposed to JS under MODULE_NAME; the annotation name, MODULE_NAME and getName must stay
 * identical or JS lookups of SAKBusBridge fail.
 */
@ReactModule(name = BusNativeBridge.MODULE_NAME)
@Keep
public class BusNativeBridge extends ReactContextBaseJavaModule {
    public static final String TAG = "BusNativeBridge";
    public static final String MODULE_NAME = "SAKBusBridge";

    /**
     * Kept alongside the base class's context and used for lifecycle registration, the
     * current-Activity check, the base Context given to each invocation, and every BusReporter
     * call.
     */
    public ReactApplicationContext mReactApplicationContext;

    public BusNativeBridge(@Nullable ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mReactApplicationContext = reactApplicationContext;
    }

    @Override
    @NonNull
    public String getName() {
        return MODULE_NAME;
    }

    // 在当前Activity销毁时自动关闭服务
    private void autoCloseService(final String serviceId, final HostContext context) {
        // When the application context is not an Application, no callback is registered, so the
        // service stays registered until closeService is called.
        if (!(mReactApplicationContext.getApplicationContext() instanceof Application)) {
            return;
        }
        final Application application = (Application) mReactApplicationContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callback receives the destruction of every Activity in the app, so the
                // cleanup runs only for the one this RN context is attached to.
                if (CurrentActivityAccess.of(mReactApplicationContext) != activity) {
                    // 当前RN和Activity不匹配
                    return;
                }

                // Destroy runs before unregister. The callback then removes itself so later
                // Activity destructions do nothing. clearAll wipes every timing mark in BusCache,
                // not only this service's.
                BusRegistry.getInstance().destroy(serviceId);
                BusRegistry.getInstance().unregister(serviceId);
                application.unregisterActivityLifecycleCallbacks(this);
                BusCache.clearAll();
            }
        });
    }

    /**
     * Only null, Integer, Double, String and Boolean are mapped. Any other result type, such as a
     * Long or a Map, leaves the "data" key absent from the response rather than failing.
     */
    private void putData(WritableMap response, Object data) {
        if (data == null) {
            response.putNull("data");
        } else if (data instanceof Integer) {
            response.putInt("data", (Integer) data);
        } else if (data instanceof Double) {
            response.putDouble("data", (Double) data);
        } else if (data instanceof String) {
            response.putString("data", (String) data);
        } else if (data instanceof Boolean) {
            response.putBoolean("data", (Boolean) data);
        }
    }

    /**
     * The event name is the JS topic and the raw string is passed as the payload unchanged.
     */
    private void sendEvent(String eventName, String data) {
        getReactApplicationContext()
                .getJSModule(RCTNativeAppEventEmitter.class)
                .emit(eventName, data);
    }

    /**
     * 记录从bridge开始到setProps就绪的耗时
     */
    private void setCallAsyncStageCostTime() {
        // Marks props-ready now, then records the gap from the bridgeStartTimestamp that callAsync
        // stored just before, so this must run after that putStartTime call.
        BusCache.markStart("busPropsReadyTimestamp");
        BusCache.recordDurationBetween(
                "duration_bus_set_props",
                "bridgeStartTimestamp",
                "busPropsReadyTimestamp");
    }

    /**
     * Runs synchronously and blocks the JS thread until the service method returns.
     * bridgeStartTimestamp must be a decimal millisecond string, or Long.valueOf throws before
     * anything is reported.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap call(ReadableMap meta, String methodName, ReadableArray params) {
        String traceId = meta.getString("traceId");
        String serviceId = meta.getString("serviceId");
        long bridgeStartTimestamp = Long.valueOf(meta.getString("bridgeStartTimestamp"));

        // 记录接口耗时
        long start = System.currentTimeMillis();

        // bridgeCostTime is the JS-to-native transit time. For example, a JS stamp of 1000 and a
        // native start of 1012 give 12.
        MapBuilder.Builder<String, Object> event = MapBuilder.<String, Object>builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("isSync", 1) // true
                .put("methodName", methodName)
                .put("bridgeCostTime", (start - bridgeStartTimestamp));

        // Holds the business name and scene for the service. It is null for an unknown serviceId,
        // and then both events simply omit those fields.
        KeyValuePair pair = BusRegistry.getInstance().getContext(serviceId);
        if (pair != null) {
            event
                    .put("bizName", pair.key)
                    .put("bizScene", pair.value);
        }

        BusReporter.reportApiCallNativeStart(mReactApplicationContext, event.build());

        BasicInvocationContext bizContext = new BasicInvocationContext(serviceId, traceId,
                methodName, mReactApplicationContext.getBaseContext());
        Object[] methodArgs = BusArgumentConverter.convertArray(params);
        // There is no try/catch, so if invoke throws, the end event and the response are skipped
        // and the exception propagates to the bridge.
        Object methodResult = BusRegistry.getInstance().invoke(bizContext, methodArgs);

        long finish = System.currentTimeMillis();

        // Status is fixed at 1 because reaching this point means invoke returned normally. The
        // duration is cast to float for the reporter, while the raw long is passed separately.
        event = MapBuilder.<String, Object>builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("isSync", 1) // true
                .put("methodName", methodName)
                .put("status", 1) // success
                .put("duration", (float) (finish - start));

        if (pair != null) {
            event
                    .put("bizName", pair.key)
                    .put("bizScene", pair.value);
        }
        BusReporter.reportApiCallNativeEnd(mReactApplicationContext, event.build(), finish - start);

        // In the synchronous path status and code are constant, because failures surface only as
        // exceptions.
        WritableMap response = Arguments.createMap();
        response.putString("status", "success");
        response.putInt("code", 200);
        putData(response, methodResult);

        WritableMap responseMeta = Arguments.createMap();
        // Merging copies all of the caller's meta keys so JS can match the response to its
        // request. The end stamp is written as a string, the same format as bridgeStartTimestamp.
        responseMeta.merge(meta);
        responseMeta.putString("bridgeNativeEndTimestamp", String.valueOf(finish));
        response.putMap("meta", responseMeta);

        return response;
    }

    @ReactMethod
    public void callAsync(ReadableMap meta, String methodName, ReadableArray parameters, final Promise promise) {
        String traceId = meta.getString("traceId");
        String serviceId = meta.getString("serviceId");
        long bridgeStartTimestamp = Long.valueOf(meta.getString("bridgeStartTimestamp"));

        // 记录接口耗时
        final long start = System.currentTimeMillis();

        MapBuilder.Builder<String, Object> event = MapBuilder.<String, Object>builder()
                .put("traceId", traceId)
                .put("serviceId", serviceId)
                .put("isSync", 0) // false
                .put("methodName", methodName)
                .put("bridgeCostTime", (start - bridgeStartTimestamp));

        final KeyValuePair pair = BusRegistry.getInstance().getContext(serviceId);

        // Stored on every async call and overwrites the previous value, but only the props-setting
        // method turns it into a stage duration.
        BusCache.putStartTime("bridgeStartTimestamp", bridgeStartTimestamp);
        if (methodName.equals("setPrepositionPaymentComponentProps")) {
            setCallAsyncStageCostTime();
        }
        if (pair != null) {
            event
                    .put("bizName", pair.key)
                    .put("bizScene", pair.value);
        }
        BusReporter.reportApiCallNativeStart(mReactApplicationContext, event.build());

        BasicInvocationContext bizContext = new BasicInvocationContext(serviceId, traceId,
                methodName, mReactApplicationContext.getBaseContext());
        Object[] methodArgs = BusArgumentConverter.convertArray(parameters);
        // onError rejects the promise and onSuccess resolves it, each after reporting its own end
        // event.
        BusRegistry.getInstance().dispatch(bizContext, methodArgs, new BusCallback() {
            @Override
            public void onError(String errorStage, String errorCode, String errorMessage) {
                final long finish = System.currentTimeMillis();

                // Failure events add bridgeName, errorStage and errorCode, and use status 0. The
                // error message goes only to the promise, not to the report.
                MapBuilder.Builder<String, Object> event = MapBuilder.<String, Object>builder()
                        .put("traceId", traceId)
                        .put("serviceId", serviceId)
                        .put("isSync", 0) // false
                        .put("bridgeName", "callAsync")
                        .put("methodName", methodName)
                        .put("status", 0)// fail
                        .put("errorStage", errorStage)
                        .put("errorCode", errorCode)
                        .put("methodName", methodName)
                        .put("duration", (float) (finish - start));

                if (pair != null) {
                    event
                            .put("bizName", pair.key)
                            .put("bizScene", pair.value);
                }

                BusReporter.reportApiCallNativeEnd(mReactApplicationContext, event.build(), finish - start);

                // The reject carries errorCode and errorMessage, plus a userInfo map with a nested
                // error object holding stage, code and message, and the echoed meta.
                WritableMap error = Arguments.createMap();

                WritableMap response = Arguments.createMap();
                response.putString("stage", errorStage);
                response.putString("code", errorCode);
                response.putString("message", errorMessage);
                error.putMap("error", response);

                WritableMap responseMeta = Arguments.createMap();
                responseMeta.merge(meta);
                responseMeta.putString("bridgeNativeEndTimestamp", String.valueOf(finish));
                error.putMap("meta", responseMeta);

                promise.reject(errorCode, errorMessage, error);
            }

            @Override
            public void onSuccess(Object result) {
                final long finish = System.currentTimeMillis();

                // 记录接口耗时
                MapBuilder.Builder<String, Object> event = MapBuilder.<String, Object>builder()
                        .put("traceId", traceId)
                        .put("serviceId", serviceId)
                        .put("isSync", 0) // false
                        .put("methodName", methodName)
                        .put("status", 1) // success
                        .put("duration", (float) (finish - start));

                if (pair != null) {
                    event
                            .put("bizName", pair.key)
                            .put("bizScene", pair.value);
                }

                BusReporter.reportApiCallNativeEnd(mReactApplicationContext, event.build(), finish - start);

                // Unlike call, the async success response carries only data and meta, with no
                // status or code fields.
                WritableMap response = Arguments.createMap();
                putData(response, result);

                WritableMap responseMeta = Arguments.createMap();
                responseMeta.merge(meta);
                responseMeta.putString("bridgeNativeEndTimestamp", String.valueOf(finish));
                response.putMap("meta", responseMeta);
                promise.resolve(response);
            }
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap closeService(ReadableMap meta) {
        String serviceId = meta.getString("serviceId");
        // Only unregisters, without destroy. The lifecycle callback from autoCloseService stays
        // registered, so destroying that Activity later still runs destroy and unregister for this
        // id.
        BusRegistry.getInstance().unregister(serviceId);

        long finish = System.currentTimeMillis();
        WritableMap response = Arguments.createMap();
        response.putString("status", "success");
        response.putInt("code", 200);

        WritableMap responseMeta = Arguments.createMap();
        responseMeta.merge(meta);
        responseMeta.putString("bridgeNativeEndTimestamp", String.valueOf(finish));
        response.putMap("meta", responseMeta);

        return response;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap requestService(ReadableMap meta, String serviceName, String serviceVersion, ReadableArray params) {
        // registerBiz returns null when the service cannot be created. That case yields status
        // "fail" with code 404.
        String serviceId = BusRegistry.getInstance().registerBiz(serviceName, serviceVersion, params);
        String status;
        int code;

        if (serviceId != null) {
            status = "success";
            code = 200;

            // The host context wraps the id, name, version and RN context. subscribe links it to
            // the service before autoCloseService hooks Activity destruction.
            HostContext context = new MrnBusContext(serviceId, serviceName, serviceVersion,
                    mReactApplicationContext);
            BusRegistry.getInstance().subscribe(serviceId, context);

            autoCloseService(serviceId, context);

        } else {
            status = "fail";
            code = 404;
        }

        long finish = System.currentTimeMillis();
        WritableMap response = Arguments.createMap();
        response.putString("status", status);
        response.putInt("code", code);

        WritableMap responseMeta = Arguments.createMap();
        responseMeta.merge(meta);
        // On failure, serviceId is null, so the meta carries a null serviceId that JS must check
        // before calling.
        responseMeta.putString("serviceId", serviceId);
        responseMeta.putString("bridgeNativeEndTimestamp", String.valueOf(finish));
        response.putMap("meta", responseMeta);

        return response;
    }

    @ReactMethod()
    public void subscribe(ReadableMap meta, final String eventName) {
        // Each call creates and adds a new listener, so subscribing twice to one name can deliver
        // each event to JS twice.
        EventCenter.getDefault().addListener(eventName, new EventListener() {
            @Override
            public void onEvent(String data) {
                sendEvent(eventName, data);
            }
        });
    }

    @ReactMethod
    public void unsubscribe(ReadableMap meta, final String eventName) {
        // Removes every listener for the name rather than a single one, so one unsubscribe undoes
        // all earlier subscribe calls for that event.
        EventCenter.getDefault().removeAllListeners(eventName);
    }

}
