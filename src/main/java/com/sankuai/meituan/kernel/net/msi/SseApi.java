/*
 * Exposes server-sent-event streams to the MSI bridge. SseTask.start builds an HTTP request from
 * SseConnectParam, opens an EventSource through a Retrofit whose factory reports event-stream
 * mode, and stores it in eventSources under the caller's taskId. The anonymous listener sends
 * open, message, error and close back through that same callback, each tagged with the taskId.
 * SseTask.abort removes and cancels one stream by taskId, and onDestroy cancels every stored
 * stream. The four isCallback methods have empty bodies; their annotations declare the event names
 * and payload types.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ApiResponse;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLogger;
import com.sankuai.meituan.kernel.net.NetRequestBase;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.Headers2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SSE API 实现
 */
public class SseApi implements IMsiApi, LifecycleCallbacks {

    public static final String ACCEPT_EVENT_STREAM = "text/event-stream";

    public static final String EVENT_ON_OPEN = "SseTask.onOpen";
    public static final String EVENT_ON_MESSAGE = "SseTask.onMessage";
    public static final String EVENT_ON_ERROR = "SseTask.onError";
    public static final String EVENT_ON_CLOSED = "SseTask.onClosed";
    /**
     * Reported when creating or connecting the EventSource throws; argument and URL checks use
     * 29999 instead.
     */
    public static final int CONNECT_FAILED_CODE = 20001;

    /**
     * Used whenever the request's method is null; a non-null method is passed through unchanged.
     */
    public static final String METHOD_GET = "GET";
    /**
     * Maps taskId to its open EventSource; entries leave only through abort or cancelAll, or a new
     * start with the same taskId, not when a stream closes or fails on its own.
     */
    public ConcurrentHashMap<String, EventSource> eventSources;

    public SseApi(){
        eventSources = new ConcurrentHashMap<>();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        cancelAll();
    }

    /**
     * 取消所有连接
     */
    public final void cancelAll() {
        // The loop reads a live view of the map, and one try wraps it all, so a throwing cancel
        // skips the remaining sources; clear still empties the map afterwards.
        Collection<EventSource> eventSourceCollection = eventSources.values();
        try {
            for (EventSource eventSource : eventSourceCollection) {
                eventSource.cancel();
            }
        } catch (Exception e) {
        }
        eventSources.clear();
    }

    @MsiApiMethod(isCallback = true, name = EVENT_ON_MESSAGE, response = SseMessageEvent.class)
    public void onMessage(ApiCallback callback) {
    }

    @MsiApiMethod(isCallback = true, name = EVENT_ON_OPEN)
    public void onOpen(ApiCallback callback) {
    }

    @MsiApiMethod(isCallback = true, name = EVENT_ON_CLOSED)
    public void onClose(ApiCallback callback) {
    }

    @MsiApiMethod(isCallback = true, name = EVENT_ON_ERROR, response = SseErrorEvent.class)
    public void onError(ApiCallback callback) {
    }

    /**
     * 创建建立sse连接
     */
    @MsiApiMethod(name = "SseTask.start", request = SseConnectParam.class, onSerializedThread = true)
    public void createSseConnection(SseConnectParam sseConnectParam, ApiCallback callback) {
        String taskId = readTaskId(callback);
        String url = sseConnectParam.url;
        // A method of null becomes "GET", but an empty string is kept as is.
        String method = sseConnectParam.method == null ? METHOD_GET : sseConnectParam.method;
        JsonElement dataElement = sseConnectParam.data;

        // The taskId check runs before the URL check, so a call with neither reports the taskId
        // message, both with code 29999.
        if (taskId == null || taskId.isEmpty()) {
            callback.onFail("taskId 为空", ApiError.of(29999));
            return;
        }

        if (!MsiRequestHelper.isHttpUrl(url)) {
            callback.onFail("url 格式不合法", ApiError.of(29999));
            return;
        }

        // Caller query params are appended before the common params, so the common ones come last
        // in the URL.
        url = MsiRequestHelper.appendQueryParams(url, sseConnectParam.param);
        url = MsiRequestHelper.appendCommonParamsToUrl(url, sseConnectParam._mt, callback.context);
        Headers2 headers = buildHeaders(sseConnectParam, callback);
        // The content type comes from the merged headers, including any the caller supplied, and
        // selects how buildRequestBody encodes data.
        String contentType = headers.get("content-type");
        RequestBody body = MsiRequestHelper.buildRequestBody(method, dataElement,
                MsiRequestHelper.jsonElementToString(dataElement), contentType, null, true);
        Request request = new Request.Builder()
                .url(url)
                .method(method)
                .timeout(0)
                .body(body)
                .headers(headers.toHeaders())
                .build();

        // Each listener captures this call's callback and taskId, so events from concurrent
        // streams reach the right task; none of its methods remove the entry from eventSources.
        EventSourceListener listener = new EventSourceListener() {

            @Override
            public void onOpen(EventSource eventSource, RawResponse response) {
                callback.dispatchScopedEvent("default", EVENT_ON_OPEN, null, taskId);
            }

            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                SseMessageEvent messageEvent = new SseMessageEvent();
                messageEvent.id = id;
                messageEvent.event = type;
                messageEvent.data = data;
                callback.dispatchScopedEvent("default", EVENT_ON_MESSAGE, messageEvent, taskId);
            }

            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable RawResponse response) {
                SseErrorEvent event = new SseErrorEvent();
                // With a response, its status and reason are used (e.g. 404 and its reason). With
                // no response, errCode is 500 and msg is the throwable's message (e.g. "timeout"),
                // or "unknown error" when the throwable is null.
                if (response != null) {
                    event.errCode = response.code();
                    event.msg = response.reason();
                } else {
                    event.errCode = 500;
                    event.msg = "unknown error";
                    if (t != null) {
                        event.msg = t.getMessage();
                    }
                }
                // Unlike the other three events, errors go out through dispatchEvent rather than
                // dispatchScopedEvent with "default".
                callback.dispatchEvent(EVENT_ON_ERROR, event, taskId);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                callback.dispatchScopedEvent("default", EVENT_ON_CLOSED, null, taskId);
            }
        };

        try {
            Retrofit retrofit = createRetrofit();
            EventSource eventSource = retrofit.newEventSource(request, listener);
            // connect runs before put, so if it throws, the map is untouched and any earlier
            // stream under this taskId keeps running.
            eventSource.connect();
            // A repeated taskId replaces the earlier entry, and the older stream is cancelled.
            EventSource previous = eventSources.put(taskId, eventSource);
            if (previous != null) {
                try {
                    previous.cancel();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            MsiLogger.log("sse connection error, url is " + url);
            callback.onFail("sse 连接失败", ApiError.of(CONNECT_FAILED_CODE));
            return;
        }
        // Success only means the source was created and connect returned without throwing; the
        // stream's actual opening is reported through the open event.
        callback.onSuccess(null);
    }

    /**
     * 关闭 sse 连接
     */
    @MsiApiMethod(name = "SseTask.abort")
    public void closeSseConnection(ApiCallback callback) {
        String taskId = readTaskId(callback);

        if (taskId == null || taskId.isEmpty()) {
            callback.onFail("taskId 为空", ApiError.of(29999));
            return;
        }

        // Abort answers with data {taskId: id} whether or not a stream was found, so an unknown or
        // already-aborted id is not a failure.
        Map<String, Object> unionTaskParam = new HashMap<>();
        unionTaskParam.put("taskId", taskId);
        ApiResponse<Map<String, Object>> response = new ApiResponse<>();
        response.data = unionTaskParam;

        EventSource eventSource = eventSources.get(taskId);
        if (eventSource == null) {
            MsiLogger.log("taskId: " + taskId + " eventSource not found");
            callback.onSuccess(response);
            return;
        }
        try {
            // 释放连接
            eventSources.remove(taskId);
            eventSource.cancel();
        } catch (Exception e) {
            MsiLogger.log("sseConnection close fail");
        }
        callback.onSuccess(response);
    }

    /**
     * Returns null when taskId is missing or JSON null, so callers reach their empty-id check.
     */
    private static String readTaskId(ApiCallback callback) {
        JsonElement taskIdElement = callback.getArgs().get("taskId");
        // A present, non-null value is read with getAsString, so a numeric taskId 7 becomes "7".
        return taskIdElement == null || taskIdElement.isJsonNull() ? null : taskIdElement.getAsString();
    }

    /**
     * Returns the shared EmptyResponse instance.
     */
    @MsiApiMethod(name = "SseTask")
    public EmptyResponse SseTask(ApiCallback callback) {
        return EmptyResponse.INSTANCE;
    }

    /**
     * Caller headers are added after Accept, so a caller "Accept" key replaces text/event-stream;
     * the merged map then passes through appendCommonParams.
     */
    public final Headers2 buildHeaders(SseConnectParam sseConnectParam, ApiCallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("Accept", ACCEPT_EVENT_STREAM);

        if (sseConnectParam.header != null) {
            data.putAll(sseConnectParam.header);
        }
        Headers2 headers = Headers2.of(MsiRequestHelper.appendCommonParams(data, sseConnectParam._mt, callback.context));
        return headers;
    }

    /**
     * A new Retrofit is built on each start call; its event-source factory overrides isEventStream
     * to return true.
     */
    public final Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(MsiRequestHelper.BASE_URL)
                .eventSourceFactory(new NetRequestBase() {
                    @Override
                    public boolean isEventStream() {
                        return true;
                    }
                })
                .build();
    }
}
