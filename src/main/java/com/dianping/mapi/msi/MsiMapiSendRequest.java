package com.dianping.mapi.msi;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.f;
import com.dianping.dataservice.mapi.i;
import com.dianping.mapi.msi.utils.MsiJsonUtils;
import com.dianping.mapi.msi.utils.MsiRequestUtils;
import com.dianping.model.SimpleMsg;
import com.meituan.msi.api.k;
import com.meituan.msi.bean.h;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiMapiSendRequest extends IBaseBizAdaptor {
    @Override
    public void a(h fagoMsiContext, final SendRequestParam param,
                  final k<SendRequestResponse> callback) {
        // A null service means no provider was found or injection never happened; callers get code
        // 1401 instead of an exception.
        com.dianping.dataservice.b mapiService = MapiServiceManager.getInstance().loadMapiService(fagoMsiContext.d());
        if (mapiService == null) {
            sendFailure(1401, "请调用桥方法前保证 Service loader 可用或手动注入 mapi service", callback);
            return;
        }

        final com.dianping.dataservice.mapi.h request;
        try {
            // Any failure while parsing url, params, body or headers is reported as 1402 rather
            // than thrown to the bridge.
            request = MsiRequestUtils.buildRequest(param);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sendFailure(1402, "构造 Request 失败: " + throwable.getMessage(), callback);
            return;
        }

        mapiService.exec(request, new f<com.dianping.dataservice.mapi.h, i>() {
            @Override
            public void d(com.dianping.dataservice.mapi.h request, i response) {
                try {
                    // If building the failure JSON throws, the callback still fires once with
                    // 1405.
                    sendFailure(500, toFailureJson(response), callback);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    sendFailure(1405, "回调失败结果失败：" + throwable.getMessage(), callback);
                }
            }

            @Override
            public void c(com.dianping.dataservice.mapi.h request, i response) {
                try {
                    // Only a DPObject result can be parsed; any other or missing result is
                    // reported as 1403, not passed through.
                    if (response != null && response.result() != null && response.result() instanceof DPObject) {
                        callback.onSuccess(parseResponse(response));
                    } else {
                        sendFailure(1403, "Response 格式非法", callback);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    sendFailure(1404, "回调成功结果失败：" + throwable.getMessage(), callback);
                }
            }
        });
    }

    /**
     * The error text handed to onFail is itself JSON with statusCode equal to the failure code,
     * e.g. {"statusCode":1401,"content":"..."}.
     */
    private String toErrorJson(int errorCode, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("statusCode", errorCode);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String toFailureJson(i mapiResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            SimpleMsg simpleMsg = mapiResponse.message();
            // With a message object the server's errorCode, title, content, flag and data are
            // forwarded; without one, the status code fills statusCode, errorCode and networkCode
            // alike.
            if (simpleMsg != null) {
                jsonObject.put("statusCode", mapiResponse.statusCode());
                jsonObject.put("errorCode", simpleMsg.f());
                jsonObject.put("title", simpleMsg.h());
                jsonObject.put("content", simpleMsg.b());
                jsonObject.put("flag", simpleMsg.d());
                jsonObject.put("data", simpleMsg.c());
            } else {
                jsonObject.put("statusCode", mapiResponse.statusCode());
                jsonObject.put("errorCode", mapiResponse.statusCode());
                jsonObject.put("networkCode", mapiResponse.statusCode());
                jsonObject.put("content", "error msg object is null");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return jsonObject.toString();
    }

    private SendRequestResponse parseResponse(i mapiResponse) {
        DPObject dpObject = (DPObject) mapiResponse.result();
        // Content comes from "data" first, then the joined "fuck64kdatalist" pieces, and finally
        // "datalist" if both are empty.
        String content = MsiRequestUtils.pickContent(dpObject.W("data"), dpObject.Y("fuck64kdatalist"));
        if (TextUtils.isEmpty(content)) {
            content = dpObject.W("datalist");
        }
        SendRequestResponse response = new SendRequestResponse();
        SendRequestResponse.Result result = new SendRequestResponse.Result();
        result.data = content;
        result.responseHeaders = MsiJsonUtils.headersToMap(mapiResponse.headers());
        result.statusCode = mapiResponse.statusCode();
        response.result = result;
        return response;
    }

    /**
     * Every failure path goes through here so the error payload keeps one shape.
     */
    private void sendFailure(int code, String error, k<SendRequestResponse> callback) {
        callback.onFail(code, toErrorJson(code, error));
    }
}
