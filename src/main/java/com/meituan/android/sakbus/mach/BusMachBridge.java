/*
 * Bridges JavaScript calls from a Mach page to the native service bus under the module name that
 * module() returns. invoke parses the JSON payload into BusMachBean.Data, fills in the method name
 * and bundle name, and routes it through methodHandlers to one of five handlers. request_service
 * registers a service and builds its view on the main thread, call_async dispatches to the
 * registered service, subscribe and unsubscribe manage EventCenter listeners, and request posts a
 * form to a URL. Events that arrive while a Mach page is refreshing are parked in BusRegistry and
 * replayed by onMachCreated. Most steps also emit timing and telemetry reports.
 */
package com.meituan.android.sakbus.mach;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.common.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.recce.common.bridge.eventCenter.EventCenter;
import com.meituan.android.sakbus.service.BasicInvocationContext;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusRegistry;
import com.meituan.android.sakbus.service.InvocationContext;
import com.meituan.android.sakbus.service.KeyValuePair;
import com.meituan.android.sakbus.service.ViewFactory;
import com.meituan.android.sakbus.utils.ActivityUtils;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.android.sakbus.utils.BusReporter;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class BusMachBridge implements JSInvokeNativeMethod {
    public static final String KEY_REQUEST_SERVICE = "request_service";

    public static final String KEY_CALL_ASYNC = "call_async";

    public static final String KEY_SUBSCRIBE = "subscribe";

    public static final String KEY_UNSUBSCRIBE = "unsubscribe";

    public static final String KEY_REQUEST = "request";

    public static final String KEY_PAY_BUS_MODULE = "pay_bus_module";

    public static final String PAGE_TYPE = "mach";

    /**
     * Keyed by the same five names that methods() returns; invoke looks up the handler by the
     * incoming method name and ignores any name not in this map.
     */
    public Map<String, MethodHandler> methodHandlers;
    /**
     * Null when built with the no-argument constructor, and then invoke drops every call without
     * answering the callback. Its hashCode also keys the mach_refresh flag in BusRegistry.
     */
    public Context context;
    public Gson gson;

    /**
     * Registers the same handlers as the Context constructor but leaves context and gson null, so
     * invoke returns early until those fields are assigned.
     */
    public BusMachBridge() {
        methodHandlers = new HashMap<String, MethodHandler>() {
            {
                put(KEY_REQUEST_SERVICE, (data, callbackId, callback) -> invokeRequestService(data, callbackId, callback));
                put(KEY_CALL_ASYNC, (data, callbackId, callback) -> invokeCallAsync(data, callbackId, callback));
                put(KEY_SUBSCRIBE, (data, callbackId, callback) -> invokeSubscribe(data, callbackId, callback));
                put(KEY_UNSUBSCRIBE, (data, callbackId, callback) -> invokeUnsubscribe(data, callbackId, callback));
                put(KEY_REQUEST, (data, callbackId, callback) -> invokeRequest(data, callbackId, callback));
            }
        };

        this.context = null;
        this.gson = null;
    }

    public BusMachBridge(Context context) {
        methodHandlers = new HashMap<String, MethodHandler>() {
            {
                put(KEY_REQUEST_SERVICE, (data, callbackId, callback) -> invokeRequestService(data, callbackId, callback));
                put(KEY_CALL_ASYNC, (data, callbackId, callback) -> invokeCallAsync(data, callbackId, callback));
                put(KEY_SUBSCRIBE, (data, callbackId, callback) -> invokeSubscribe(data, callbackId, callback));
                put(KEY_UNSUBSCRIBE, (data, callbackId, callback) -> invokeUnsubscribe(data, callbackId, callback));
                put(KEY_REQUEST, (data, callbackId, callback) -> invokeRequest(data, callbackId, callback));
            }
        };

        this.context = context;
        this.gson = new Gson();
    }

    @Override
    public String[] methods() {
        return new String[]{KEY_REQUEST_SERVICE, KEY_CALL_ASYNC, KEY_SUBSCRIBE, KEY_UNSUBSCRIBE, KEY_REQUEST};
    }

    @Override
    public String module() {
        return KEY_PAY_BUS_MODULE;
    }

    @Override
    public void invoke(String method, String data, String callbackId, IJSBridgeCallBack callback) {
        // Returning here means the JS side never receives a result for this callbackId.
        if (context == null) {
            return;
        }

        MethodHandler handler = methodHandlers.get(method);
        if (handler != null) {
            BusMachBean.Data d = gson.fromJson(data, BusMachBean.Data.class);
            // A payload without its own methodName takes the bridge method name; for example, a
            // call_async payload lacking methodName ends up with methodName "call_async".
            if (TextUtils.isEmpty(d.methodName)) {
                d.methodName = method;
            }
            // invokeRequestService reads the bundle name from meta, so it must be copied from
            // preRenderInfo before dispatch.
            d.meta.bundleName = d.preRenderInfo.bundleName;
            handler.handle(d, callbackId, callback);
        }
    }

    /**
     * Registers the service, answers JS right away with the new serviceId, and on the main thread
     * subscribes an activity context and builds the service's view.
     */
    private void invokeRequestService(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback) {
        // 从 data 对象中获取参数
        String serviceName = data.serviceName;
        String serviceVersion = data.serviceVersion;
        String bizName = data.getBizName();
        String bizScene = data.getBizScene();
        String bundleName = data.meta.bundleName;
        String traceId = data.meta.traceId;
        String bridgeStartTimestamp = data.meta.bridgeStartTimestamp;
        Map<String, Object> argsMap = data.getArgsMap();

        // 注册服务
        String serviceId = BusRegistry.getInstance().registerService(serviceName, serviceVersion, bizName, bizScene);

        // Stores the JS-side start time under bridgeStartTimestamp, which recordDuration below and
        // setCallAsyncStageCostTime later measure against. Long.parseLong throws on a null or
        // non-numeric value, which ends the call before any result is sent.
        BusCache.putStartTime("bridgeStartTimestamp", Long.parseLong(bridgeStartTimestamp));
        // Set before the two reports so that both carry the newly issued serviceId.
        data.meta.serviceId = serviceId;
        reportBusRenderStart(data);
        reportApiCallStart(data);

        BusCache.recordDuration("duration_bridge_to_native", "bridgeStartTimestamp");

        // 订阅服务
        if (serviceId != null) {
            // 主线程操作
            ActivityUtils.runOnMainThread(() -> {
                // May run after the result below has gone back to JS. When registration returned a
                // null serviceId, subscription and view creation are skipped, but a result with a
                // null serviceId is still returned.
                Activity activity = ActivityUtils.getActivity(context);
                BusActivityContext busActivityContext = new BusActivityContext(activity, serviceId, serviceName, serviceVersion);
                BusRegistry.getInstance().subscribe(serviceId, busActivityContext);
                ActivityUtils.cleanupOnDestroy(activity, serviceId);

                ViewFactory<?> viewFactory = BusRegistry.getInstance().queryResult(serviceId, bundleName);
                // The view is built only when the registry has a factory for this service and
                // bundle; otherwise the service stays subscribed with no view.
                if (viewFactory == null) {
                    return;
                }

                createNeoComponent(viewFactory, bundleName, serviceId, traceId, Long.parseLong(bridgeStartTimestamp), argsMap);
            });
        }

        BusCache.markStart("bridgeReturnTimestamp");
        // 返回结果
        BusMachBean.Result result = new BusMachBean.Result();
        result.data.meta.traceId = data.meta.traceId;
        result.data.meta.serviceId = serviceId;
        callback.onResult(callbackId, gson.toJson(result));

        // Reported as synchronous and successful whether or not a service was registered.
        reportApiCallEnd(data, true, true);
    }

    /**
     * Forwards a method call to the service named by meta.serviceId and answers JS later from the
     * bus callback. Only the first element of args is passed on. onEvent and onError both become a
     * fail result, but only onEvent reports the call end.
     */
    private void invokeCallAsync(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback) {
        reportApiCallStart(data);
        InvocationContext context = new BasicInvocationContext(data.meta.serviceId, data.meta.traceId, data.methodName, this.context);
        // Only this method name records the stage from bridge start, stored by request_service, to
        // the moment the props are set.
        if (context.getMethodName().equals("setPrepositionPaymentComponentProps")) {
            setCallAsyncStageCostTime();
        }
        BusRegistry.getInstance().dispatch(
                context,
                new Object[]{data.getArgs()[0]},
                new BusCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        BusMachBean.Result res = new BusMachBean.Result();
                        res.data.meta.traceId = data.meta.traceId;
                        res.data.meta.serviceId = data.meta.serviceId;
                        // result.toString() must be JSON object text, for example {"ok":true}, for
                        // this parse to produce the data.data payload.
                        JsonObject obj = gson.fromJson(result.toString(), JsonObject.class);
                        res.data.data = obj;
                        callback.onResult(callbackId, gson.toJson(res));
                        reportApiCallEnd(data, false, true);
                    }

                    @Override
                    public void onEvent(String eventName, String eventType, String message) {
                        reportApiCallEnd(data, false, false);
                        sendFailResult(data, callbackId, callback, message);
                    }

                    @Override
                    public void onError(String errorStage, String errorCode, String errorMessage) {
                        sendFailResult(data, callbackId, callback, errorMessage);
                    }
                }
        );
    }

    /**
     * Records duration_bus_set_props as the gap between bridgeStartTimestamp and the mark made
     * just before it.
     */
    private void setCallAsyncStageCostTime() {
        BusCache.markStart("busPropsReadyTimestamp");
        BusCache.recordDurationBetween(
                "duration_bus_set_props",
                "bridgeStartTimestamp",
                "busPropsReadyTimestamp"
        );
    }

    /**
     * Installs one EventCenter listener for the event name and immediately answers JS. Each event
     * fired later is wrapped as {status, code 0, data:{eventData, eventName}} and is either sent
     * straight to the service's Mach object or parked in BusRegistry for onMachCreated to replay.
     */
    private void invokeSubscribe(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback) {
        reportBusSubscribeEvent(data);

        final String eventName = data.eventName;
        final String serviceId = data.meta.serviceId;
        // Clearing first means repeated subscribe calls for the same name leave a single listener
        // instead of stacking duplicates.
        EventCenter.getDefault().removeAllListeners(eventName);
        EventCenter.getDefault().addListener(eventName, feed -> {
            reportBusPostEvent(data);
            Map<String, Object> res = new HashMap<>();
            res.put("status", "success");
            res.put("code", 0);
            res.put("data",
                    MapBuilder.builder()
                            .put("eventData", feed)
                            .put("eventName", eventName)
                            .build()
            );

            // While onMachCreate has set the flag for this context, the page is being rebuilt, so
            // the event is stored under serviceId and eventName instead of being sent.
            Boolean isRefresh = BusRegistry.getInstance().getAttribute(Boolean.class, String.valueOf(context.hashCode()), "mach_refresh");
            if (isRefresh != null && isRefresh) {
                BusRegistry.getInstance().putAttribute(serviceId, eventName, res);
            } else {
                Object mach = BusRegistry.getInstance().peekAttribute(serviceId, "mach");
                // With no Mach object stored for the service yet, the event is also parked rather
                // than lost.
                if (!(mach instanceof Mach)) {
                    BusRegistry.getInstance().putAttribute(serviceId, eventName, res);
                } else {
                    ((Mach) mach).sendJsEvent(eventName, res);
                }
            }
        });
        BusMachBean.Result res = new BusMachBean.Result();
        res.data.meta.traceId = data.meta.traceId;
        res.data.meta.serviceId = serviceId;
        callback.onResult(callbackId, gson.toJson(res));
    }

    private void invokeUnsubscribe(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback) {
        // Removal is posted to the main thread, so the success result below reaches JS before the
        // listeners are actually removed.
        new Handler(Looper.getMainLooper()).post(() -> {
            EventCenter.getDefault().removeAllListeners(data.eventName);
        });
        BusMachBean.Result res = new BusMachBean.Result();
        res.data.meta.traceId = data.meta.traceId;
        res.data.meta.serviceId = data.meta.serviceId;
        callback.onResult(callbackId, gson.toJson(res));
    }

    private void invokeRequest(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        Uri uri = Uri.parse(data.url);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
            return;
        }
        String baseUrl = scheme + "://" + host + "/";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestService service = retrofit.create(RequestService.class);
        Call<ResponseBody> call = service.post(
                data.url,
                data.headerParams,
                data.bodyParams
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> response, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> response, Response<ResponseBody> resp) {
            }
        });
    }

    /**
     * Shared fail shape: status "fail" with CODE_ERROR both in data.code and in data.error, plus
     * the message from the service.
     */
    private void sendFailResult(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback, String message) {
        BusMachBean.Result res = new BusMachBean.Result();
        res.data.meta.traceId = data.meta.traceId;
        res.data.meta.serviceId = data.meta.serviceId;
        res.data.status = "fail";
        res.data.code = MachRenderTracker.CODE_ERROR;
        res.data.error = new BusMachBean.Error();
        res.data.error.code = MachRenderTracker.CODE_ERROR;
        res.data.error.message = message;
        callback.onResult(callbackId, gson.toJson(res));
    }

    /**
     * Call before a Mach page is (re)created: sets mach_refresh for this context, so subscribe
     * listeners park events instead of sending them. Returns this for chaining.
     */
    public BusMachBridge onMachCreate() {
        String contextKey = String.valueOf(context.hashCode());
        BusRegistry.getInstance().putAttribute(contextKey, "mach_refresh", true);
        return this;
    }

    /**
     * Call after the Mach page is ready: clears mach_refresh, then replays the parked events to
     * the service's Mach object and removes them from storage.
     */
    public void onMachCreated() {
        String contextKey = String.valueOf(context.hashCode());
        BusRegistry.getInstance().putAttribute(contextKey, "mach_refresh", false);
        // The serviceId is read from an attribute stored under the context key; when none is
        // stored, nothing is replayed.
        String serviceId = BusRegistry.getInstance().getAttribute(String.class, contextKey, "serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        ConcurrentHashMap<String, Object> serviceStorage = BusRegistry.getInstance().getStorage(serviceId);
        if (serviceStorage != null) {
            Object machObj = BusRegistry.getInstance().peekAttribute(serviceId, "mach");
            if (machObj instanceof Mach) {
                for (Map.Entry<String, Object> entry : serviceStorage.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // Only Map values under keys ending in "_" plus the serviceId are replayed;
                    // with serviceId "s1", key "update_s1" is sent and removed, while key "update"
                    // is left alone.
                    if (k.endsWith("_" + serviceId) && v instanceof Map) {
                        Map<String, Object> data = (Map<String, Object>) v;
                        ((Mach) machObj).sendJsEvent(k, data);
                        // 清理数据
                        BusRegistry.getInstance().removeAttribute(serviceId, k);
                    }
                }
            }
        }
    }

    /**
     * Signature shared by the five lambdas stored in methodHandlers.
     */
    public interface MethodHandler {
        void handle(BusMachBean.Data data, String callbackId, IJSBridgeCallBack callback);
    }

    /**
     * Builds the service view with a render tracker for this trace and attaches it to the current
     * activity's window inside a hidden wrapper.
     */
    private void createNeoComponent(ViewFactory<?> viewFactory, String bundleName, String serviceId, String traceId, long startTimestamp, Map<String, Object> argsMap) {
        Activity currentActivity = ActivityUtils.getActivity(context);
        MachRenderTracker machRenderTracker = new MachRenderTracker(currentActivity, bundleName, serviceId, traceId, startTimestamp);
        View view = viewFactory.createView(machRenderTracker, argsMap);
        // A view that already has a parent is left where it is and not wrapped again.
        if (view.getParent() != null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setPadding(0, 0, ActivityUtils.dpToPx(context, 12.0F), 0);
        frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setVisibility(View.INVISIBLE);
        // The INVISIBLE wrapper with a height of 1 pixel keeps the component attached to the
        // window without showing it; the right padding is 12dp converted to pixels.
        currentActivity.getWindow().addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * bizName and bizScene are added only when the registry holds a context pair for the
     * serviceId, taken from its key and value.
     */
    private void reportBusRenderStart(BusMachBean.Data data) {
        MapBuilder.Builder builder = MapBuilder.builder()
                .put("traceId", data.meta.traceId)
                .put("serviceId", data.meta.serviceId)
                .put("componentName", data.componentName)
                .put("serviceName", data.serviceName);
        KeyValuePair attrs = BusRegistry.getInstance().getContext(data.meta.serviceId);
        if (attrs != null) {
            builder.put("bizName", attrs.key)
                    .put("bizScene", attrs.value);
        }
        BusReporter.reportRenderStart(context, builder.build());
    }

    /**
     * bridgeCostTime is the milliseconds since the JS-side start; for example, a start of 1000 and
     * a current time of 1250 give 250.
     */
    private void reportApiCallStart(BusMachBean.Data data) {
        MapBuilder.Builder builder = MapBuilder.builder()
                .put("traceId", data.meta.traceId)
                .put("serviceId", data.meta.serviceId)
                .put("methodName", data.methodName)
                .put("componentName", data.componentName)
                .put("serviceName", data.serviceName)
                .put("bridgeCostTime", System.currentTimeMillis() - data.meta.getBridgeStartTimestamp());
        KeyValuePair attrs = BusRegistry.getInstance().getContext(data.meta.serviceId);
        if (attrs != null) {
            builder.put("bizName", attrs.key)
                    .put("bizScene", attrs.value);
        }
        if (!TextUtils.isEmpty(data.eventName)) {
            // Only the part before the first underscore is reported, so the same event name is
            // grouped across services.
            builder.put("eventName", extractEventName(data.eventName));
        }
        BusReporter.reportApiCallNativeStart(context, builder.build());
    }

    private void reportApiCallEnd(BusMachBean.Data data, boolean isSync, boolean status) {
        long now = System.currentTimeMillis();
        // bridgeCostTime and duration carry this same value, which is also passed separately to
        // the reporter.
        long costTime = now - data.meta.getBridgeStartTimestamp();
        MapBuilder.Builder builder = MapBuilder.builder()
                .put("traceId", data.meta.traceId)
                .put("serviceId", data.meta.serviceId)
                .put("isSync", isSync ? 1 : 0)
                .put("methodName", data.methodName)
                .put("componentName", data.componentName)
                .put("serviceName", data.serviceName)
                .put("bridgeCostTime", costTime)
                .put("status", status ? 1 : 0)
                .put("duration", costTime);
        KeyValuePair attrs = BusRegistry.getInstance().getContext(data.meta.serviceId);
        if (attrs != null) {
            builder.put("bizName", attrs.key)
                    .put("bizScene", attrs.value);
        }
        BusReporter.reportApiCallNativeEnd(context, builder.build(), costTime);
    }

    private void reportBusSubscribeEvent(BusMachBean.Data data) {
        MapBuilder.Builder builder = MapBuilder.builder()
                .put("traceId", data.meta.traceId)
                .put("serviceId", data.meta.serviceId)
                .put("eventName", extractEventName(data.eventName))
                .put("pageType", PAGE_TYPE);
        BusReporter.reportSubscribeEvent(context, builder.build());
    }

    /**
     * Called from the subscribe listener once for each fired event, before the event is delivered
     * or parked.
     */
    public void reportBusPostEvent(BusMachBean.Data data) {
        MapBuilder.Builder builder = MapBuilder.builder()
                .put("serviceId", data.meta.serviceId)
                .put("eventName", extractEventName(data.eventName))
                .put("pageType", PAGE_TYPE);
        BusReporter.reportPostEvent(context, builder.build());
    }

    /**
     * Cuts at the first underscore when it is not the first character: "payDone_s1" gives
     * "payDone", while "_s1" and "payDone" come back unchanged, and null or empty gives "".
     */
    private String extractEventName(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int index = s.indexOf('_');
        if (index > 0) {
            return s.substring(0, index);
        }
        return s;
    }

    public interface RequestService {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(
                @Url String url,
                @HeaderMap Map<String, String> headers,
                @FieldMap Map<String, Object> body
        );
    }
}
