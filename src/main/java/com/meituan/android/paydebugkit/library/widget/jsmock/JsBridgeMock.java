package com.meituan.android.paydebugkit.library.widget.jsmock;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge mock switch of the debug kit: the mock answers pulled from the mock portal
 * (common data, then the page's rewrite data over it), the bridge methods they replace (each
 * handled by {@link MockJSHandler} while the mock is on, the replaced handler kept), the
 * recording of the calls and the mock log.
 */
public final class JsBridgeMock {
    /** The portal's common mock data, relative to the portal of {@link MockRequest}: a guess. */
    public static final String COMMON_DATA_URL = "jsmock/common";

    public static boolean enabled;
    public static boolean recording;
    public static String recordUrl;
    public static String rewriteUrl;

    /** The mock answers by bridge method: common data, then the rewrite data. */
    public static final Map<String, JSONObject> commonData = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> rewriteData = new ConcurrentHashMap<>();
    /** The handlers that the mock handler replaces, by bridge method. */
    public static final Map<String, Class<?>> originalHandlers = new ConcurrentHashMap<>();
    /** The bridge methods the mock handler has been registered for. */
    private static final java.util.Set<String> mockRegistered =
            java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static final StringBuilder log = new StringBuilder();

    private JsBridgeMock() {
    }

    public static synchronized void enable() {
        enabled = true;
        MockKit.install();
        MockKit.enable();
        registerMockHandlers();
    }

    public static synchronized void disable() {
        enabled = false;
        for (Map.Entry<String, Class<?>> entry : originalHandlers.entrySet()) {
            JsHandlerFactory.registerJsHandler(entry.getKey(), entry.getValue());
        }
        for (String method : mockRegistered) {
            if (!originalHandlers.containsKey(method)
                    && JsHandlerFactory.getJsHandler(method) == MockJSHandler.class) {
                JsHandlerFactory.HANDLERS.remove(method);
            }
        }
        originalHandlers.clear();
        mockRegistered.clear();
        MockKit.disable();
    }

    /** The log dialog's "off": the mock and its recording stop. */
    public static void stopMock() {
        stopRecord();
        disable();
    }

    public static void setRewriteUrl(String url) {
        rewriteUrl = url;
        appendLog("\nrewrite: " + url + "\n");
    }

    public static void startRecord(String url) {
        recordUrl = url;
        recording = true;
        appendLog("\n开始录制: " + url + "\n");
    }

    public static void stopRecord() {
        recording = false;
    }

    public static void pullCommonData() {
        pull(COMMON_DATA_URL, commonData);
    }

    public static void pullRewriteData() {
        if (rewriteUrl == null || rewriteUrl.length() == 0) {
            DebugMessage.show("rewrite url 为空");
            return;
        }
        pull(rewriteUrl, rewriteData);
    }

    /** The mock answer of a bridge method (the rewrite data first), or null. */
    public static JSONObject getMockData(String method) {
        if (method == null) {
            return null;
        }
        JSONObject data = rewriteData.get(method);
        return data != null ? data : commonData.get(method);
    }

    public static Class<?> getOriginalHandler(String method) {
        return method == null ? null : originalHandlers.get(method);
    }

    /** Sends a call the page made to the recording url, while recording. */
    public static void record(String method, JSONObject args) {
        if (!recording || recordUrl == null || recordUrl.length() == 0) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("method", method);
            body.put("args", args);
        } catch (JSONException ignored) {
        }
        post(recordUrl, body.toString(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                appendLog("\n录制失败: " + method + " " + t + "\n");
            }
        });
    }

    public static synchronized void appendLog(String text) {
        log.append(text);
    }

    public static synchronized String getLog() {
        return log.toString();
    }

    public static synchronized void clearLog() {
        log.setLength(0);
    }

    private static void pull(String url, Map<String, JSONObject> target) {
        post(url, "{}", new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    appendLog("\n拉取失败: " + url + "\n");
                    return;
                }
                putAll(response.body().string(), target);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                appendLog("\n拉取失败: " + url + " " + t + "\n");
            }
        });
    }

    /** Keeps the pulled answers: a JSON object of bridge methods and their answers. */
    public static void putAll(String json, Map<String, JSONObject> target) {
        try {
            JSONObject data = new JSONObject(json);
            target.clear();
            Iterator<String> methods = data.keys();
            while (methods.hasNext()) {
                String method = methods.next();
                JSONObject answer = data.optJSONObject(method);
                if (answer != null) {
                    target.put(method, answer);
                }
            }
        } catch (JSONException e) {
            appendLog("\n数据解析失败: " + e.getMessage() + "\n");
            return;
        }
        if (enabled) {
            registerMockHandlers();
        }
    }

    private static Iterable<String> mockedMethods() {
        java.util.Set<String> methods = new java.util.HashSet<>(commonData.keySet());
        methods.addAll(rewriteData.keySet());
        return methods;
    }

    private static void registerMockHandlers() {
        for (String method : mockedMethods()) {
            Class<?> current = JsHandlerFactory.getJsHandler(method);
            if (current != null && current != MockJSHandler.class) {
                originalHandlers.put(method, current);
            }
            JsHandlerFactory.registerJsHandler(method, MockJSHandler.class);
            mockRegistered.add(method);
        }
    }

    private static void post(String url, String body, Callback<ResponseBody> callback) {
        MockRequest.getInstance().getService()
                .call(url, RequestBodyBuilder.build(body, "application/json"))
                .enqueue(callback);
    }
}
