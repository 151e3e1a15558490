/*
 * Bridges a send-request call into a mapi request. It gets the shared service from
 * MapiServiceManager, builds a MapiRequest from the parameters with MsiRequestUtils, executes it
 * and reports back through the ApiCallback. Every failure path goes through sendFailure, which
 * wraps a numeric code and a message into a JSON string with statusCode and content. A successful
 * response must carry a DPObject result, whose text payload, headers and status code are copied
 * into a SendRequestResponse.
 */
package com.dianping.mapi.msi;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiRequestService;
import com.dianping.mapi.msi.utils.MsiJsonUtils;
import com.dianping.mapi.msi.utils.MsiRequestUtils;
import com.dianping.model.SimpleMsg;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiMapiSendRequest extends IBaseBizAdaptor {
    @Override
    public void performSendRequest(ApiCallContext fagoMsiContext, final SendRequestParam param,
                  final ApiCallback<SendRequestResponse> callback) {
        MapiRequestService mapiService = MapiServiceManager.getInstance().loadMapiService(fagoMsiContext.getContext());
        // Code 1401 is reported when no service could be loaded or injected, and nothing is sent.
        if (mapiService == null) {
            sendFailure(1401, "请调用桥方法前保证 Service loader 可用或手动注入 mapi service", callback);
            return;
        }

        final MapiRequest request;
        // Any exception while building, including malformed JSON in params, body or headers,
        // becomes code 1402 carrying the exception message.
        try {
            request = MsiRequestUtils.buildRequest(param);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sendFailure(1402, "构造 Request 失败: " + throwable.getMessage(), callback);
            return;
        }

        mapiService.exec(request, new RequestCallback<MapiRequest, MapiResponse>() {
            @Override
            public void onFailure(MapiRequest request, MapiResponse response) {
                try {
                    sendFailure(500, toFailureJson(response), callback);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    sendFailure(1405, "回调失败结果失败：" + throwable.getMessage(), callback);
                }
            }

            @Override
            public void onSuccess(MapiRequest request, MapiResponse response) {
                try {
                    // A success without a DPObject result is reported as 1403 rather than passed
                    // on. An exception while parsing, or one thrown by the callback's own
                    // onSuccess, turns into 1404.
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

    /**
     * The server's SimpleMsg fields are preferred. When the response carries no message, its
     * status code is repeated as statusCode, errorCode and networkCode. Exceptions are swallowed,
     * so a partial or empty object may be returned.
     */
    private String toFailureJson(MapiResponse mapiResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            SimpleMsg simpleMsg = mapiResponse.message();
            if (simpleMsg != null) {
                jsonObject.put("statusCode", mapiResponse.statusCode());
                jsonObject.put("errorCode", simpleMsg.errorCode());
                jsonObject.put("title", simpleMsg.title());
                jsonObject.put("content", simpleMsg.content());
                jsonObject.put("flag", simpleMsg.flag());
                jsonObject.put("data", simpleMsg.data());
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

    private SendRequestResponse parseResponse(MapiResponse mapiResponse) {
        DPObject dpObject = (DPObject) mapiResponse.result();
        // The payload comes from the "data" string, else from the concatenated "fuck64kdatalist"
        // parts, else from the "datalist" string. For example, data "" with parts ["ab","cd"]
        // gives "abcd".
        String content = MsiRequestUtils.pickContent(dpObject.getString("data"), dpObject.getStringArray("fuck64kdatalist"));
        if (TextUtils.isEmpty(content)) {
            content = dpObject.getString("datalist");
        }
        SendRequestResponse response = new SendRequestResponse();
        SendRequestResponse.Result result = new SendRequestResponse.Result();
        result.data = content;
        // headersToMap keeps only the last value when a header name repeats.
        result.responseHeaders = MsiJsonUtils.headersToMap(mapiResponse.headers());
        result.statusCode = mapiResponse.statusCode();
        response.result = result;
        return response;
    }

    /**
     * The error JSON repeats the code as statusCode, so code 1403 yields
     * {"statusCode":1403,"content":...} passed alongside 1403 to onFail.
     */
    private void sendFailure(int code, String error, ApiCallback<SendRequestResponse> callback) {
        callback.onFail(code, toErrorJson(code, error));
    }
}
