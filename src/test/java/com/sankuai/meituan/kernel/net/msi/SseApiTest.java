package com.sankuai.meituan.kernel.net.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ApiResponse;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.HeaderEntry;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SseApiTest {

    /** Keeps what the API answers and every event it sends back to the page. */
    static final class RecordingCallback extends ApiCallback {
        final List<Object> successes = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        final List<Object> eventData = new ArrayList<>();
        final CountDownLatch errorSeen = new CountDownLatch(1);

        RecordingCallback(String taskId) {
            super(request(taskId));
        }

        static ApiRequest request(String taskId) {
            ApiRequest request = new ApiRequest();
            request.name = "SseTask.start";
            request.args = new JsonObject();
            request.args.addProperty("taskId", taskId);
            return request;
        }

        @Override
        public void onSuccess(Object response) {
            successes.add(response);
        }

        @Override
        public void onFail(String message, ApiError error) {
            failures.add(error.getCode());
        }

        @Override
        public synchronized void dispatchEvent(String name, Object data, String taskId) {
            events.add(name + "/" + taskId);
            eventData.add(data);
            if (SseApi.EVENT_ON_ERROR.equals(name)) {
                errorSeen.countDown();
            }
        }

        @Override
        public synchronized void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
            events.add(name + "/" + taskId);
            eventData.add(data);
        }
    }

    private static SseApi loadApi() {
        if (!ServiceRegistry.isInitialized()) {
            ServiceRegistry.initContext(RuntimeEnvironment.getApplication());
        }
        List<IMsiApi> apis = ServiceRegistry.loadServices(IMsiApi.class, "sse_new");
        assertEquals(1, apis.size());
        return (SseApi) apis.get(0);
    }

    @Test
    public void startWithNoServerReportsTheConnectFailureAsAnErrorEvent() throws Exception {
        SseApi api = loadApi();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SseConnectParam param = new SseConnectParam();
        param.url = "http://127.0.0.1:" + port + "/stream";
        RecordingCallback callback = new RecordingCallback("t1");

        api.createSseConnection(param, callback);

        // The connection starts in the background, so the call itself succeeds at once.
        assertEquals(Collections.singletonList(null), callback.successes);
        assertTrue(callback.errorSeen.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(SseApi.EVENT_ON_ERROR + "/t1"), callback.events);
        SseErrorEvent error = (SseErrorEvent) callback.eventData.get(0);
        assertEquals(500, error.errCode);
        assertTrue(error.msg, error.msg != null && !error.msg.isEmpty());

        // Abort finds the task and answers with its id.
        RecordingCallback abort = new RecordingCallback("t1");
        api.closeSseConnection(abort);
        assertEquals("t1", ((Map<?, ?>) ((ApiResponse<?>) abort.successes.get(0)).data).get("taskId"));
        assertTrue(api.eventSources.isEmpty());
    }

    @Test
    public void startRejectsAMissingTaskIdAndANonHttpUrl() {
        SseApi api = loadApi();
        SseConnectParam param = new SseConnectParam();
        param.url = "ftp://example.com/stream";
        RecordingCallback badUrl = new RecordingCallback("t2");
        api.createSseConnection(param, badUrl);
        assertEquals(Collections.singletonList(29999), badUrl.failures);

        param.url = "http://example.com/stream";
        RecordingCallback noTask = new RecordingCallback("");
        api.createSseConnection(param, noTask);
        assertEquals(Collections.singletonList(29999), noTask.failures);
        assertTrue(api.eventSources.isEmpty());
    }

    @Test
    public void startAndAbortWithNoTaskIdArgumentFailWithTheEmptyIdCode() {
        SseApi api = loadApi();
        SseConnectParam param = new SseConnectParam();
        param.url = "http://example.com/stream";
        RecordingCallback start = new RecordingCallback("t3");
        start.getArgs().remove("taskId");
        api.createSseConnection(param, start);
        assertEquals(Collections.singletonList(29999), start.failures);

        RecordingCallback abort = new RecordingCallback("t3");
        abort.getArgs().remove("taskId");
        api.closeSseConnection(abort);
        assertEquals(Collections.singletonList(29999), abort.failures);
    }

    @Test
    public void eventStreamIsSplitIntoEventsAndAWrongContentTypeFails() {
        final List<String> seen = new ArrayList<>();
        EventSourceListener listener = new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, RawResponse response) {
                seen.add("open");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                seen.add(id + "|" + type + "|" + data);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                seen.add("closed");
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, RawResponse response) {
                seen.add("failure " + response.code() + " " + (t == null ? null : t.getMessage()));
            }
        };
        String stream = ": comment\nid: 1\nevent: tick\ndata: a\ndata: b\n\ndata: c\n\n";
        newRetrofit(200, "text/event-stream", stream)
                .newEventSource(new Request.Builder().url("http://example.com/s").build(), listener).connect();
        assertEquals(java.util.Arrays.asList("open", "1|tick|a\nb", "1|null|c", "closed"), seen);

        seen.clear();
        newRetrofit(200, "application/json", "{}")
                .newEventSource(new Request.Builder().url("http://example.com/s").build(), listener).connect();
        assertEquals(Collections.singletonList("failure 200 Invalid content-type: application/json"), seen);

        seen.clear();
        newRetrofit(503, "text/event-stream", "")
                .newEventSource(new Request.Builder().url("http://example.com/s").build(), listener).connect();
        assertEquals(Collections.singletonList("failure 503 null"), seen);
    }

    /** A Retrofit whose transport answers every request with the given response, on the caller's thread. */
    private static Retrofit newRetrofit(final int code, final String contentType, final String body) {
        RawCall.RawCallFactory factory = new RawCall.RawCallFactory() {
            @Override
            public RawCall get(final Request request) {
                assertTrue(request.isStreaming());
                return new RawCall() {
                    @Override
                    public RawResponse execute() {
                        return new RawResponse.RawResponseBuilder().code(code).url(request.url())
                                .headers(Collections.<HeaderEntry>emptyList()).body(ResponseBody.create(contentType, body)).build();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        };
        return new Retrofit.Builder().baseUrl("http://example.com/").callFactory(factory)
                .httpExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                }).build();
    }
}
