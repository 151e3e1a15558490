/*
 * Adds device and identity parameters, common headers and signature headers to outgoing HTTP
 * requests, and reacts when the server answers with a challenge. Requests from the network
 * service's Rx chain and from OkHttp 3 are copied into OkHttp 2 requests and run through the
 * OkHttp 2 intercept. That intercept's inner chain converts the request back, sends it through the
 * caller's real chain and converts the answer to OkHttp 2 again. The OkHttp 2 intercept lets
 * processRequest decide whether to sign the request, sends it, and reports selected HTTP codes. On
 * a challenge reply it buffers and parses the body, hands it to YodaConfirm and rebuilds the
 * response from the buffered bytes.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.AuthInfo;
import com.meituan.android.risk.mtretrofit.bean.SignResponse;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.utils.DeviceIdUtils;
import com.meituan.android.risk.mtretrofit.utils.RequestSignUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskHeaderUtils;
import com.meituan.android.yoda.YodaConfirm;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
public class RiskInterceptor implements Interceptor, RxInterceptor, okhttp3.Interceptor {

    /**
     * Context passed to the header, device-id and YodaConfirm helpers; when null, the challenge
     * reply is still parsed and rebuilt but never handed to YodaConfirm.
     */
    public Context appContext;

    public RiskInterceptor(Context context) {
        appContext = context;
    }

    /**
     * The same processing for a request of the network service: it goes through the intercept of
     * the OkHttp 2 chain below (signing, reports, the challenge's check) as an OkHttp 2 exchange.
     * A response that failed in the service is handed back as it came.
     */
    @Override
    public rx.Observable<com.dianping.nvnetwork.Response> intercept(final RxInterceptor.Chain chain) {
        return rx.Observable.fromCallable(() -> {
            final com.dianping.nvnetwork.Request nvRequest = chain.request();
            // The input stream can be read only once, so it is buffered here; the same bytes are
            // wrapped in a new ByteArrayInputStream each time the request is sent on.
            final byte[] body = nvRequest.input() == null ? null : readStream(nvRequest.input()).toByteArray();
            final MediaType contentType = mediaType(nvRequest.header("Content-Type"));
            // A method such as GET with no input gets a null body, while a method that requires
            // one gets an empty body even without input, because OkHttp 2 rejects a null body for
            // those methods.
            Request.Builder builder = new Request.Builder().url(nvRequest.url()).method(nvRequest.method(),
                    body == null && !HttpMethod.requiresRequestBody(nvRequest.method()) ? null
                            : RequestBody.create(contentType, body == null ? new byte[0] : body));
            for (Map.Entry<String, String> entry : nvRequest.headers().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            final Request request = builder.build();
            // One-slot array so the anonymous chain can pass the raw service reply back to this
            // lambda, both for the error path and for rebuilding the final answer.
            final com.dianping.nvnetwork.Response[] answered = new com.dianping.nvnetwork.Response[1];
            Response response;
            try {
                response = intercept(new Interceptor.Chain() {
                    @Override
                    public Request request() {
                        return request;
                    }

                    @Override
                    public Response proceed(Request sent) throws IOException {
                        // Headers are flattened into a map keyed by name, so a name that occurs
                        // several times keeps only the single value header(name) returns.
                        HashMap<String, String> headers = new HashMap<>();
                        for (String name : sent.headers().names()) {
                            headers.put(name, sent.header(name));
                        }
                        // Blocks the callable's thread until the service's chain emits its first
                        // response; the body sent is the buffered original, not the body of the
                        // possibly rewritten request.
                        answered[0] = chain.proceed(nvRequest.newBuilder().url(sent.urlString()).method(sent.method())
                                .headers(headers).input(body == null ? null : new ByteArrayInputStream(body)).build())
                                .toBlocking().first();
                        // A failed reply is turned into an IOException so the OkHttp 2 intercept
                        // stops; the catch below recognises it through answered[0] and returns the
                        // failed reply unchanged.
                        if (answered[0].error() != null) {
                            throw new IOException(String.valueOf(answered[0].error()));
                        }
                        String type = null;
                        Headers.Builder responseHeaders = new Headers.Builder();
                        if (answered[0].headers() != null) {
                            for (Map.Entry<String, String> entry : answered[0].headers().entrySet()) {
                                responseHeaders.add(entry.getKey(), entry.getValue());
                                // Keeps the value of the last header whose name matches
                                // Content-Type ignoring case, so the rebuilt body carries the
                                // reply's media type.
                                type = "Content-Type".equalsIgnoreCase(entry.getKey()) ? entry.getValue() : type;
                            }
                        }
                        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(answered[0].statusCode())
                                .headers(responseHeaders.build()).body(ResponseBody.create(mediaType(type),
                                        answered[0].result() == null ? new byte[0] : answered[0].result())).build();
                    }

                    @Override
                    public Connection connection() {
                        return null;
                    }
                });
            } catch (IOException e) {
                if (answered[0] != null && answered[0].error() != null) {
                    return answered[0];
                }
                throw e;
            }
            // Starts from the raw service reply so its other fields stay, and takes the status and
            // body bytes from the OkHttp 2 response, which may be a copy rebuilt after a
            // challenge.
            return answered[0].newBuilder().statusCode(response.code()).result(response.body().bytes()).build();
        });
    }

    /**
     * The same processing for a request of an OkHttp 3 client: it goes through the intercept of
     * the OkHttp 2 chain below as an OkHttp 2 exchange; the answer's body is handed on as a stream.
     */
    @Override
    public okhttp3.Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
        final okhttp3.Request original = chain.request();
        byte[] bytes = null;
        // The body is written into an okio buffer once so the same bytes can be attached both to
        // the OkHttp 2 copy and to the request that is finally sent.
        if (original.body() != null) {
            okio.Buffer buffer = new okio.Buffer();
            original.body().writeTo(buffer);
            bytes = buffer.readByteArray();
        }
        final byte[] body = bytes;
        final okhttp3.MediaType contentType = original.body() == null ? null : original.body().contentType();
        Headers.Builder headers = new Headers.Builder();
        for (int i = 0; i < original.headers().size(); i++) {
            headers.add(original.headers().name(i), original.headers().value(i));
        }
        final Request request = new Request.Builder().url(original.url().toString()).headers(headers.build())
                .method(original.method(), body == null ? null : RequestBody.create(mediaType(contentType), body)).build();
        final okhttp3.Response[] answered = new okhttp3.Response[1];
        Response response = intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request sent) throws IOException {
                okhttp3.Headers.Builder sentHeaders = new okhttp3.Headers.Builder();
                for (int i = 0; i < sent.headers().size(); i++) {
                    sentHeaders.add(sent.headers().name(i), sent.headers().value(i));
                }
                // Only URL, headers and method come from the rewritten request; the body is
                // rebuilt from the buffered original bytes with the original OkHttp 3 content
                // type.
                answered[0] = chain.proceed(original.newBuilder().url(sent.urlString()).headers(sentHeaders.build())
                        .method(sent.method(), body == null ? null : okhttp3.RequestBody.create(contentType, body)).build());
                Headers.Builder responseHeaders = new Headers.Builder();
                for (int i = 0; i < answered[0].headers().size(); i++) {
                    responseHeaders.add(answered[0].headers().name(i), answered[0].headers().value(i));
                }
                okhttp3.ResponseBody answeredBody = answered[0].body();
                // The OkHttp 3 body source is passed through without copying, so the intercept
                // reads the same stream the real reply delivers.
                return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(answered[0].code())
                        .message(answered[0].message()).headers(responseHeaders.build())
                        .body(answeredBody == null ? null : ResponseBody.create(mediaType(answeredBody.contentType()),
                                answeredBody.contentLength(), answeredBody.source())).build();
            }

            @Override
            public Connection connection() {
                return null;
            }
        });
        // With no body the raw OkHttp 3 answer is returned as it is; otherwise its code and body
        // come from the OkHttp 2 response, keeping the raw answer's content type.
        return response.body() == null ? answered[0] : answered[0].newBuilder().code(response.code())
                .body(okhttp3.ResponseBody.create(answered[0].body().contentType(), response.body().contentLength(),
                        response.body().source())).build();
    }

    /**
     * The media type of a Content-Type value (or of OkHttp 3's), null when there is none or it
     * does not parse.
     */
    public static MediaType mediaType(Object contentType) {
        return contentType == null ? null : MediaType.parse(contentType.toString());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RiskLogger.log("OkCandyInterceptor", "start", true);
        // Only a sampled share of calls is reported, as decided by RiskReporter.shouldSample.
        if (RiskReporter.shouldSample(100)) {
            RiskReporter.report("risk_intercept", 902, 0, 1);
        }
        Request originRequest = chain.request();
        Request processedRequest = processRequest(chain);
        RiskLogger.log("OkCandyInterceptor", "end", true);
        // processRequest returns null only when the chain or its request is null; any other case
        // that is not signed gives back the original request.
        if (processedRequest == null) {
            return chain.proceed(originRequest);
        }
        Response response = chain.proceed(processedRequest);
        // Runs before the null check because reportHttpError ignores a null response itself.
        reportHttpError(response, processedRequest.urlString());
        if (response == null || response.headers() == null) {
            RiskReporter.reportWithUrl("risk_response_bad", 902, 0, processedRequest.urlString(), 100);
            return response;
        }
        // Anything that is not a challenge is returned untouched, so its body stream is never
        // consumed here.
        if (!isYodaChallenge(response)) {
            // 下面两种情况需要上报网络异常
            ResponseBody body = response.body();
            if ((body == null || body.byteStream() == null) && response.code() >= 400) {
                // 响应码不小于400，响应体为空
                RiskReporter.reportWithUrl("risk_response_bad", 902, 0, processedRequest.urlString(), 100);
            }
            return response;
        }
        // 接下来是验证码情况
        ResponseBody body = response.body();
        if (body == null) {
            RiskReporter.report("risk_parse_mtsi_fail", 902, 0, 100);
            return response;
        }
        InputStream is = body.byteStream();
        if (is == null) {
            RiskReporter.report("risk_parse_mtsi_fail", 902, 0, 100);
            return response;
        }
        // Reading consumes the body, so every return below rebuilds the response from these bytes
        // for the caller to read again.
        ByteArrayOutputStream bos = readStream(is);
        if (bos == null) {
            return response;
        }

        // parse the entry data
        String content = "";
        try {
            content = new String(bos.toByteArray(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            RiskLogger.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage(), true);
        }
        SignResponse signResponse = SignResponse.parse(content);
        if (signResponse != null) {
            // The parsed result is given the HTTP status, since the body alone does not include
            // it, before its success is checked.
            signResponse.statusCode = response.code();
        }
        if (signResponse == null || !signResponse.isSuccess()) {
            // 解析失败
            RiskReporter.report("risk_parse_mtsi_fail", 902, 0, 100);
            return rebuildResponse(response, bos.toByteArray());
        }
        if (appContext != null) {
            // Passes the parsed challenge data to YodaConfirm; the response handed back to the
            // caller still holds the same body bytes.
            YodaConfirm.interceptConfirm(appContext, signResponse.yodaInfo, null);
        }
        return rebuildResponse(response, bos.toByteArray());
    }

    /**
     * A challenge needs status 418 and a sec-yoda-check header equal to true ignoring case. For
     * example, 418 with sec-yoda-check: TRUE and a Content-Type containing the JSON type from
     * DFPConfigs gives true. Any other sec-yoda-check value, or a non-JSON Content-Type, returns
     * false at once, and a 418 without sec-yoda-check gives false. The sec-yoda-check name is
     * matched ignoring case, but Content-Type only in that exact case.
     */
    public final boolean isYodaChallenge(Response response) {
        if (response != null && response.code() == 418) {
            boolean hasYodaAction = false;
            for (int i = 0; i < response.headers().size(); i++) {
                if (TextUtils.isEmpty(response.headers().name(i))) {
                    continue;
                }
                if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                    if ("true".equalsIgnoreCase(response.headers().value(i))) {
                        hasYodaAction = true;
                    } else {
                        return false;
                    }
                }
                if (response.headers().value(i) != null && "Content-Type".equals(response.headers().name(i))
                        && !response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                    return false;
                }
            }
            return hasYodaAction;
        }
        return false;
    }

    /**
     * Gives back a copy of the response whose body is the given bytes with the old body's content
     * type, so a caller can read a body that was already consumed here.
     */
    public final Response rebuildResponse(Response response, byte[] content) {
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), content == null ? new byte[1] : content)).build();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; the input is not closed here.
     * Any Throwable is logged and gives null, so callers must check for it.
     */
    public final ByteArrayOutputStream readStream(InputStream input) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
            output.flush();
            return output;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
            return null;
        }
    }

    public final Request processRequest(Interceptor.Chain chain) {
        // Start time for the signing duration reported further down, only on the native-signing
        // path.
        long start = System.currentTimeMillis();
        if (chain == null || chain.request() == null) {
            return null;
        }
        Request originRequest = chain.request();
        // The target host header is tried in two spellings; RiskHeaderUtils.shouldIntercept uses
        // it with the URL to decide whether this request is processed at all.
        String targetHost = originRequest.header("MKOriginHost");
        if (TextUtils.isEmpty(targetHost)) {
            targetHost = originRequest.header("mkoriginhost");
        }
        if (!RiskHeaderUtils.shouldIntercept(appContext, originRequest.urlString(), targetHost)) {
            return originRequest;
        }

        Uri uri = Uri.parse(originRequest.urlString());
        if (uri == null) {
            return originRequest;
        }

        boolean useRequestSig = true;
        Request.Builder requestBuilder;
        Set<String> paramSet = uri.getQueryParameterNames();
        // A csecversion query parameter means the URL already carries an H5 signature, so native
        // signing is skipped and only the Yoda headers below may be added.
        if (paramSet == null || !paramSet.contains("csecversion")) {
            // 没有H5签名
            if (RiskReporter.shouldSample(100)) {
                RiskReporter.report("risk_intercept_sig", 902, 0, 1);
            }
            requestBuilder = buildSignedRequest(originRequest);
        } else {
            // 包含H5签名
            useRequestSig = false;
            requestBuilder = originRequest.newBuilder();
            RiskReporter.report("risk_intercept_h5_dup", 902, 0, 100);
        }

        // buildSignedRequest returns null when the rebuilt URL is rejected, and then the original
        // request goes out unchanged.
        if (requestBuilder == null) {
            return originRequest;
        }

        // 附加Yoda就绪标记及版本
        if ((paramSet == null || !paramSet.contains("yodaReady")) && YodaConfirm.isInterceptReady()) {
            requestBuilder.removeHeader("yodaReady");
            requestBuilder.header("yodaReady", "native");

            requestBuilder.removeHeader("yodaVersion");
            requestBuilder.header("yodaVersion", YodaConfirm.getVersion());
        }

        if (useRequestSig) {
            long consumed = System.currentTimeMillis() - start;
            if (RiskReporter.shouldSample(100)) {
                RiskReporter.report("risk_sig_consume", 902, consumed, 1);
            }
        }

        return requestBuilder.build();
    }

    /**
     * Builds the signed request in a fixed order: rewrite the URL with guid and device info, set
     * the common headers, then compute the signature over the builder's current state. Signing
     * last lets the signature cover the new URL and common headers. Returns null only when the new
     * URL cannot be set.
     */
    public final Request.Builder buildSignedRequest(Request request) {
        AuthInfo guidInfo = DeviceIdUtils.getGuidInfo(appContext, 902);
        AuthInfo deviceInfo = DeviceIdUtils.getDeviceInfo(appContext, 902);
        String newUrl = RiskHeaderUtils.buildUrl(appContext, request.urlString(), guidInfo, deviceInfo);
        Request.Builder requestBuidler = null;
        try {
            // Request.Builder.url throws on a URL it cannot parse; that case ends here with null.
            requestBuidler = request.newBuilder().url(newUrl);
        } catch (Exception e) {
            // do nothing
        }
        if (requestBuidler == null) {
            return null;
        }

        Map<String, String> originMap = new HashMap<>();
        // The existing headers are copied into a plain map so RiskHeaderUtils can build the common
        // headers from them.
        copyHeaders(originMap, request);
        Map<String, String> commonParamHeader = RiskHeaderUtils.buildCommonHeaders(appContext, originMap, guidInfo, deviceInfo,
                902);
        if (commonParamHeader != null && commonParamHeader.size() > 0) {
            for (Map.Entry<String, String> entry : commonParamHeader.entrySet()) {
                // Removing first ensures a name the request already had ends up with just the new
                // value.
                requestBuidler.removeHeader(entry.getKey());
                requestBuidler.header(entry.getKey(), entry.getValue());
            }
        }

        // 计算最终使用的签名
        Map<String, String> newSig = RequestSignUtils.getSignHeaders(requestBuidler.build());
        // A missing mtgsig entry or an empty result is reported as a signing failure, but the
        // builder is still returned and whatever signature headers exist are applied.
        if (newSig != null && newSig.size() > 0) {
            String sign = newSig.get("mtgsig");
            if (TextUtils.isEmpty(sign)) {
                //签名计算失败
                RiskReporter.report("risk_sig_fail", 902, 0, 100);
            }
            for (Map.Entry<String, String> entry : newSig.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                requestBuidler.removeHeader(key);
                requestBuidler.header(key, value);
            }
        } else {
            //计算失败
            RiskReporter.report("risk_sig_fail", 902, 0, 100);
        }

        //log
        RiskLogger.log("common param", "url = " + newUrl, true);
        RiskLogger.log("common param", "header = " + RiskHeaderUtils.formatHeaders(commonParamHeader, newSig), true);
        return requestBuidler;
    }

    /**
     * Copies headers into the map by name; when a name repeats, the value added last wins. A null
     * request, header set or map leaves the map unchanged.
     */
    public final void copyHeaders(Map<String, String> map, Request request) {
        if (request == null || request.headers() == null || map == null) {
            return;
        }
        int size = request.headers().size();
        for (int i = 0; i < size; i++) {
            map.put(request.headers().name(i), request.headers().value(i));
        }
    }

    /**
     * Maps certain HTTP statuses to report codes: 302 gives 1302, 414 gives 1414, 418 gives 1418
     * and 431 gives 1431. Any other status, such as 200, leaves code 0 and nothing is reported.
     */
    public final void reportHttpError(Response response, String url) {
        if (response == null) {
            return;
        }
        int code = 0;
        switch (response.code()) {
            case 302:
                code = 1302;
                break;
            case 414:
                code = 1414;
                break;
            case 418:
                code = 1418;
                break;
            case 431:
                code = 1431;
                break;
            case 403:
                // A 403 with x-ufe-forbidden gives 1403, one with only x-forbid-reason gives
                // 14030, and any other 403 keeps 14031.
                code = 14031;
                if (response.headers() != null) {
                    if (response.headers().values("x-ufe-forbidden").size() > 0
                            || response.headers().values("X-UFE-Forbidden").size() > 0) {
                        code = 1403;
                    } else if (response.headers().values("x-forbid-reason").size() > 0
                            || response.headers().values("X-Forbid-Reason").size() > 0) {
                        code = 14030;
                    } else {
                        code = 14031;
                    }
                }
                break;
            default:
                break;
        }
        if (code != 0) {
            RiskReporter.reportWithUrl("risk_http_error_code", code, 0, url, 100);
        }
    }
}
