/*
 * Base bridge module that lets script code make an HTTP call through the native network stack.
 * invoke decodes the JSON request, normalizes its method to POST or GET, and hands method, path,
 * form data and query params to the subclass's request implementation along with a subscriber.
 * That subscriber answers a non-empty, parseable body with status 0 and the parsed body under
 * data. An error, an empty body or a parse failure gets status -1 with null data. Each reply goes
 * out under the caller's callback id.
 */
package com.meituan.android.qcsc.business.operation.templates.machview.operation;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ExceptionLogger;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;
import com.sankuai.waimai.mach.utils.JsonParser2;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * MACH类通信的父类。
 */
public abstract class HttpNativeMethod implements JSInvokeNativeMethod {
    public static final String QCS_API_MODULE = "qcsapi";
    public static final String HTTP_REQUEST_METHOD = "httpRequest";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_GET = "GET";

    @Override
    public void invoke(String s, String s1, final String s2, final IJSBridgeCallBack callback) {
        // Either an empty argument or a different method name returns without any reply.
        if (TextUtils.isEmpty(s1)) {
            return;
        }
        if (!HTTP_REQUEST_METHOD.equals(s)) {
            return;
        }
        // A decoding error, or anything else thrown before the request is issued, is logged by the
        // outer catch and gets no reply.
        try {
            Request request = GsonProvider.getGson().fromJson(s1, Request.class);
            // POSTTOJSON 同样按 POST 发送，其余方法不处理。
            String method = null;
            // Example: "POSTTOJSON" and "POST" both yield POST and "GET" yields GET. Any other
            // value, such as "PUT" or a missing method, leaves method null and returns at the next
            // check. Matching is case-sensitive.
            if ("POSTTOJSON".equals(request.method) || HTTP_METHOD_POST.equals(request.method)) {
                method = HTTP_METHOD_POST;
            } else if (HTTP_METHOD_GET.equals(request.method)) {
                method = HTTP_METHOD_GET;
            }
            if (TextUtils.isEmpty(method) || TextUtils.isEmpty(request.path)) {
                return;
            }
            // data and params are forwarded as decoded and are null when their keys are absent
            // from the JSON.
            request(method, request.path, request.data, request.params, new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    if (throwable != null) {
                        // Any error gets the fixed failure reply with status -1 and null data.
                        callback.onResult(s2, "{\"status\":-1, \"data\": null}");
                    }
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // string() reads the whole body, and an empty body is answered as a failure.
                    String string = responseBody.string();
                    if (TextUtils.isEmpty(string)) {
                        callback.onResult(s2, "{\"status\":-1, \"data\": null}");
                    } else {
                        try {
                            MachResponse array = new MachResponse();
                            // Example: body {"ok":"y"} becomes {"status":0,"data":{"ok":"y"}}.
                            Map<String, Object> mapBean = JsonParser2.parseMap(string);
                            array.status = 0;
                            array.data = mapBean;
                            String toJson = GsonProvider.getGson().toJson(array);
                            callback.onResult(s2, toJson);
                        } catch (Exception e) {
                            // If parsing or serializing throws, the error is logged and the
                            // failure reply is sent instead, so the script still gets an answer.
                            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.operation.templates.machview.operation.HttpNativeMethod$1", "com.meituan.android.qcsc.business.operation.templates.machview.operation.HttpNativeMethod$1.onNext(com.sankuai.meituan.retrofit2.ResponseBody)");
                            callback.onResult(s2, "{\"status\":-1, \"data\": null}");
                        }
                    }
                }
            });
        } catch (Exception e) {
            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.operation.templates.machview.operation.HttpNativeMethod", "com.meituan.android.qcsc.business.operation.templates.machview.operation.HttpNativeMethod.invoke(java.lang.String,java.lang.String,java.lang.String,com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack)");
            QcscLogger.error(QCS_API_MODULE, e);
        }
    }

    /**
     * 发送请求的方法
     * @param method
     * @param path
     * @param data
     * @param params
     * @param subscriber
     */
    public abstract void request(String method, String path, Map<String, String> data, Map<String, String> params, Subscriber<ResponseBody> subscriber);

    @Override
    public String[] methods() {
        return new String[]{HTTP_REQUEST_METHOD};
    }

    @Override
    public String module() {
        return QCS_API_MODULE;
    }

    /**
     * MACH请求的返回数据对象。
     */
    @Keep
    public class MachResponse {
        /**
         * Shape of the success reply, where status is always 0 as built in onNext.
         */
        public int status;
        public Map data;
    }

    /**
     * MACH请求的接口url、method、入参等参数体
     */
    @Keep
    public class Request {
        /**
         * Gson fills these from JSON keys of the same names.
         */
        public String method;
        public String path;
        public Map<String, String> data;
        public Map<String, String> params;
    }

    /**
     * 支持Mach请求功能的接口。
     */
    public interface IJSRequest {
        /**
         * post sends fields as a form-encoded body to the full URL, while get appends them as
         * query parameters.
         */
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);

        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> fields);
    }
}
