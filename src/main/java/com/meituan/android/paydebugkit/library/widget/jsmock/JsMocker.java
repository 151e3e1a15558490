package com.meituan.android.paydebugkit.library.widget.jsmock;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The mock flow of one bridge call of {@link MockJSHandler}: the call is logged and recorded, then
 * answered with its mock data from {@link JsBridgeMock}, or handed to the handler it replaced.
 */
public class JsMocker {
    /** The flag a mocked answer carries. */
    public static final String PAY_JS_BRIDGE_MOCK_FLAG = "payJsBridgeMock";

    public final Set<String> mockFlowMethods = new HashSet<>();

    public void callback(String method, JSONObject args, MockJSHandler.ExecCallback execCallback) {
        JsBridgeMock.appendLog("参数: " + args + "\n");
        JsBridgeMock.record(method, args);
        execCallback.execute();
    }

    /** Marks the call as one that went through the mock flow. */
    public void addPayJsBridgeMockFlag(String method) {
        mockFlowMethods.add(method);
    }

    /**
     * Answers the page with the method's mock data; with none, runs the handler the mock handler
     * replaced on the same page and call, or answers an error when there is none.
     */
    public void execOldJsHandlerIfNeed(BaseJsHandler handler) {
        String method = handler.jsBean().method;
        JSONObject mockData = JsBridgeMock.getMockData(method);
        if (mockData != null) {
            JSONObject result;
            try {
                result = new JSONObject(mockData.toString());
                result.put(PAY_JS_BRIDGE_MOCK_FLAG, true);
            } catch (JSONException e) {
                result = mockData;
            }
            JsBridgeMock.appendLog("mock返回: " + result + "\n");
            handler.jsCallback(result);
            return;
        }
        Class<?> original = JsBridgeMock.getOriginalHandler(method);
        if (original == null) {
            JsBridgeMock.appendLog("无mock数据, 无原handler\n");
            handler.jsCallbackError(-1, "no mock data: " + method);
            return;
        }
        try {
            BaseJsHandler oldHandler = (BaseJsHandler) original.newInstance();
            oldHandler.setJsHost(handler.jsHost());
            oldHandler.setJsBean(handler.jsBean());
            JsBridgeMock.appendLog("无mock数据, 执行原handler " + original.getName() + "\n");
            oldHandler.exec();
        } catch (Exception e) {
            JsBridgeMock.appendLog("原handler执行失败: " + e + "\n");
            handler.jsCallbackError(-1, e.toString());
        }
    }

    public void finishJsMockLogFlowIfNeed(String method) {
        if (mockFlowMethods.remove(method)) {
            JsBridgeMock.appendLog("\n=========" + method + " mock流程结束=========\n");
        }
    }
}
