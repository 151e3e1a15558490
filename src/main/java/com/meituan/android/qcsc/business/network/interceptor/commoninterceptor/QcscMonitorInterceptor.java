/*
 * Intercepts each HTTP call to report its request and response to the monitoring service without
 * changing what the caller receives. intercept first lets addUPositionHeader attach a position
 * header to position APIs, then buffers the request body, proceeds down the chain, and buffers the
 * response body. The buffered bytes are handed to report, which turns GET query strings into JSON
 * and appends headers. reportData then wraps each part with a shared trace id. A millisecond
 * timestamp taken at the start is that id, linking the request report to its response report.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.business.network.privacy.PositionApiManager;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控上报拦截器，拦截发送前的请求参数，和结束请求数据，并进行上报
 */
public class QcscMonitorInterceptor implements ChainInterceptor {

    /**
     * network interceptor to trace request of api
     */
    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        // Taken once per call and passed to both the request and the response report so the two
        // entries carry the same reqTraceId.
        long reqetTraceId = System.currentTimeMillis();

        Request originRequest = chain.request();
        String requestUrl = originRequest.url();
        Request.Builder builder = originRequest.newBuilder();
        // Runs on the builder before the body is set, so the added header is part of the request
        // that is actually sent.
        addUPositionHeader(originRequest, builder);

        // 读取请求体用于上报，并重新设置到请求中
        RequestBody requestBody = originRequest.body();
        // Defaults to the URL bytes, so a bodyless request such as a GET reports its URL, and
        // report can then parse the query string after the "?".
        byte[] requestBodyStr = requestUrl.getBytes();

        if (requestBody != null) {
            ByteArrayOutputStream requestParamStream = new ByteArrayOutputStream();
            // The body is written once into memory and the request gets a new body built from
            // those bytes with the same content type, so the server and the report see identical
            // bytes.
            requestBody.writeTo(requestParamStream);
            requestBodyStr = requestParamStream.toByteArray();
            requestParamStream.close();
            builder.body(RequestBodyBuilder.build(requestBodyStr, requestBody.contentType()));
        }

        // 继续执行请求
        RawResponse originalResponse = chain.proceed(builder.build());
        ResponseBody responseBody = originalResponse.body();
        if (responseBody != null) {
            // 注意：这个地方 body 的 stream 只能读取一次，所以先 clone 保存，再通过新建 ByteArrayInputStream 使其生效
            ByteArrayOutputStream clonedBody = cloneInputStream(responseBody.source());
            if (clonedBody == null) {
                // cloneInputStream returns null only after an IOException while reading, which is
                // surfaced to the caller as a failed call.
                throw new IOException("Failed to read response body");
            }
            byte[] byteArray = clonedBody.toByteArray();
            final ByteArrayInputStream bodyStream = new ByteArrayInputStream(byteArray);
            // Decoded with the platform default charset, and used only for the report, not for
            // what the caller reads.
            final String source = new String(byteArray);

            final ResponseBody newResponseBody = new ResponseBody() {
                @Override
                public long contentLength() {
                    // Length and type are delegated to the original body, while source() returns
                    // the in-memory copy.
                    return responseBody.contentLength();
                }

                @Override
                public void close() {
                    try {
                        bodyStream.close();
                    } catch (IOException ioe) {
                        ErrorLogger.Instance.report(ioe,
                                "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor$1",
                                "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor$1.close()");
                        ioe.printStackTrace();
                    }
                }

                @Override
                public String contentType() {
                    return responseBody.contentType();
                }

                @Override
                public InputStream source() {
                    return bodyStream;
                }
            };

            // Reported before returning, so reporting happens even if the caller never reads the
            // body; report catches its own exceptions and cannot fail the call.
            report(requestUrl, requestBodyStr, reqetTraceId, source, originalResponse, originRequest);
            // Wraps the original response and only swaps in the buffered body; code, headers,
            // reason and url are read from the original each time.
            return new RawResponse() {
                @Override
                public int code() {
                    return originalResponse.code();
                }

                @Override
                public ResponseBody body() {
                    return newResponseBody;
                }

                @Override
                @Nullable
                public List<Header2> headers() {
                    return originalResponse.headers();
                }

                @Override
                public String reason() {
                    return originalResponse.reason();
                }

                @Override
                public String url() {
                    return originalResponse.url();
                }
            };
        } else {
            // With no response body, an empty string is reported and the original response is
            // returned unchanged below.
            report(requestUrl, requestBodyStr, reqetTraceId, "", originalResponse, originRequest);

        }

        return originalResponse;
    }

    public static final String U_POSITION_HEADER = "u-position";

    /**
     * 对位置 api 添加 u-position 头部
     */
    public final void addUPositionHeader(Request request, Request.Builder builder) {
        if (request == null || builder == null) {
            return;
        }

        String url = request.url();
        String method = request.method();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return;
        }

        // Header names are gathered only to detect whether u-position was already present on the
        // incoming request.
        Set<String> headerSet = new HashSet<>();
        List<Header2> headers = request.headers();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                headerSet.add(headers.get(i).getName());
            }
        }

        // 检查 request 是否为位置相关 api
        PositionApiManager positionApiManager = PositionApiManager.getInstance();
        if (positionApiManager.isPositionApi(url)) {
            // Logs only when the request has some headers but none named u-position; a request
            // with no headers at all is not logged. The header is added in every position-API
            // case.
            if (headerSet.size() > 0 && !headerSet.contains(U_POSITION_HEADER)) {
                QcscLogUtil.logWithExtra("noUPosition", "api_monitor_upostion_headers", "no_upostion_headers", "url:" + url + " method:" + method);
            }

            builder.addHeader(U_POSITION_HEADER, ComUserPosition.getInstance().getPositionJson().toString());
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1; on
     * IOException it logs and returns null instead of a partial buffer.
     */
    public final ByteArrayOutputStream cloneInputStream(InputStream input) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int i;
            while ((i = input.read(bytes)) > -1) {
                baos.write(bytes, 0, i);
            }
            baos.flush();
            return baos;
        } catch (IOException e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor",
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor.cloneInputStream(java.io.InputStream)");
            e.printStackTrace();
        }

        return null;
    }

    public final void report(String url, byte[] reqBody, long reqTraceId, String resBody, RawResponse response, Request request) {
        try {
            String param = new String(reqBody);
            if ("GET".equals(request.method()) && param.indexOf("?") > 0) {
                String paramArray[] = param.split("[?]");
                String paramArray1[] = paramArray[1].split("&");
                JSONObject object = new JSONObject();
                for (int i = 0; i < paramArray1.length; i++) {
                    // Pairs whose "=" is at index 0 or missing, such as "=x" or "flag", are
                    // skipped.
                    if (paramArray1[i].indexOf("=") > 0) {
                        String temp[] = paramArray1[i].split("=");
                        if (temp.length > 0) {
                            if (temp.length > 1) {
                                object.put(temp[0], temp[1]);
                            } else {
                                object.put(temp[0], "");
                            }
                        }
                    }
                }
                param = object.toString();
            }
            // Header JSON is appended after the parameters as "&header=...", so the request report
            // is the params plus that suffix.
            reportData(url, param + buildHeaderQuery(request), reqTraceId, QcscBaseReport.DataFlowType.request);
            resBody = resBody + buildResponseHeaderQuery(response);
            // Only status 200 is reported as responseData; every other code, including other 2xx
            // codes, is reported as responseError with the same body-plus-headers text.
            if (response.code() == 200) {
                reportData(url, resBody, reqTraceId, QcscBaseReport.DataFlowType.responseData);
            } else {
                reportData(url, resBody, reqTraceId, QcscBaseReport.DataFlowType.responseError);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor",
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor.report(java.lang.String,byte[],long,java.lang.String,com.sankuai.meituan.retrofit2.raw.RawResponse,com.sankuai.meituan.retrofit2.Request)");
            QcscLogUtil.logLegacyWithValue("jscore", "isBoundaryEnable", e.getMessage());
        }

    }

    /**
     * 拼接请求 header 参数用于上报
     */
    public final String buildHeaderQuery(Request request) {
        // Returns an empty string when there are no headers; otherwise returns "&header=" followed
        // by the Gson JSON of the header list.
        String headStr = "";
        if (request.headers() != null) {
            Gson gson = new Gson();
            String str = gson.toJson(request.headers());
            headStr = "&header=" + gson.toJson(request.headers());
        }
        return headStr;
    }

    /**
     * 拼接响应 header 参数用于上报
     */
    public final String buildResponseHeaderQuery(RawResponse response) {
        // Same format as buildHeaderQuery, but built from the response headers and appended to the
        // response body text.
        String headStr = "";
        if (response.headers() != null) {
            Gson gson = new Gson();
            String str = gson.toJson(response.headers());
            headStr = "&header=" + gson.toJson(response.headers());
        }
        return headStr;
    }

    /**
     * Builds one JSON object that holds the text under the flow type's name plus reqTraceId, and
     * sends it as an http-sourced boundary report for the URL. A JSONException is logged and the
     * report is dropped.
     */
    public final void reportData(String url, String reqBody, long reqTraceId, QcscBaseReport.DataFlowType flowType) {
        JSONObject object = new JSONObject();
        try {
            object.put(flowType.name(), reqBody);
            object.put("reqTraceId", reqTraceId);
            QcscMonitorService.getInstance().reportBoundary(QcscBaseReport.SourceType.http, url, flowType, object.toString());
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor",
                    "com.meituan.android.qcsc.business.network.interceptor.commoninterceptor.QcscMonitorInterceptor.reportData(java.lang.String,java.lang.String,long,com.meituan.android.qcsc.business.monitor.QcscBaseReport$DataFlowType)");

        }
    }
}
