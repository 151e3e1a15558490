/*
 * Passport interceptor for the OkHttp short-link client, following the same request and response
 * rules as the long-link one. A request that passes the config and URL checks gets the mtcp
 * version header and the local token, either by naming an existing header carrying that token or
 * by adding mtcp-token. Responses are marked client-handled, 400 and 431 replies are reported as
 * oversize, and an auth error code leads to InterceptorUtils.tryToLogout only when the sent token
 * equals the local one. Unlike the long-link path, a throw while marking the request sends the
 * original request and skips response handling entirely.
 */
package com.meituan.passport.standard;

import static com.meituan.passport.standard.InterceptorProviderImpl.AUTH_ERROR_CODES;
import static com.meituan.passport.standard.InterceptorUtils.SHORT_LINK_LABEL;
import static com.meituan.passport.standard.InterceptorUtils.logRequestCost;
import static com.meituan.passport.standard.InterceptorUtils.logResponseCost;
import static com.meituan.passport.standard.InterceptorUtils.toHostAndPath;
import static com.meituan.passport.standard.InterceptorUtils.tryToLogout;

import android.text.TextUtils;

import com.meituan.passport.standard.utils.HornConfigUtils;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.StdMonitor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 短链网络库拦截器
 */
public class ShortLinkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request origReq = chain.request();
        Request standardReq = null;
        try {
            standardReq = attachAuthHeaders(origReq);
        } catch (Throwable e) {
            PassportLogger.warn("MTShortInterceptor.req", "e = " + e.getMessage(), "");
        }

        // standardReq is null only when attachAuthHeaders threw, since each of its returns hands
        // back a request via logRequestCost.
        if (standardReq == null) {
            return chain.proceed(origReq);
        }

        Response rawResp = chain.proceed(standardReq);
        Response standardResp = null;
        try {
            standardResp = handleResponse(rawResp, standardReq);
        } catch (Throwable e) {
            PassportLogger.warn("MTShortInterceptor.resp", "e = " + e.getMessage(), "");
        }
        // If handling throws, the raw response is returned; the network call has already completed
        // at this point.
        return standardResp == null ? rawResp : standardResp;
    }

    public final Request attachAuthHeaders(Request plainReq) {
        long startNanos = System.nanoTime();

        // Early returns report hitStd false; only requests that get the version header report
        // true.
        if (!HornConfigUtils.isEnable()) {
            return logRequestCost(plainReq, startNanos, false);
        }
        Headers reqHeaders = plainReq.headers();
        String version = reqHeaders.get(MtcpHeaders.VERSION_HEADER);
        // Only a non-empty value counts, so a version header present with an empty value is not
        // treated as already marked.
        if (!TextUtils.isEmpty(version)) {
            return logRequestCost(plainReq, startNanos, false);
        }
        if (!HornConfigUtils.checkUrl(plainReq.url().toString())) {
            return logRequestCost(plainReq, startNanos, false);
        }

        Request.Builder reqBuilder = plainReq.newBuilder();
        // Added before the token check, so a logged-out request is still marked as standardized.
        reqBuilder.addHeader(MtcpHeaders.VERSION_HEADER, "1");
        String token = PassportProviderHolder.getToken();
        if (TextUtils.isEmpty(token)) {
            return logRequestCost(reqBuilder.build(), startNanos, true);
        }
        boolean hasAttachedTnHeader = false;
        if (HornConfigUtils.isEnableCTN()) {
            // Walks headers by index so every value of a repeated name is compared; the first
            // header whose value equals the token is the one named in mtcp-tn.
            for (int i = 0; i < reqHeaders.size(); i++) {
                String v = reqHeaders.value(i);
                if (TextUtils.equals(v, token)) {
                    reqBuilder.addHeader(MtcpHeaders.TN_HEADER, reqHeaders.name(i));
                    hasAttachedTnHeader = true;
                    break;
                }
            }
        }
        // Without a matching header, or with the feature off, the token is sent directly in
        // mtcp-token.
        if (!hasAttachedTnHeader) {
            reqBuilder.addHeader(MtcpHeaders.TOKEN_HEADER, token);
        }
        return logRequestCost(reqBuilder.build(), startNanos, true);
    }

    public final Response handleResponse(Response resp, Request standardReq) {
        long startNanos = System.nanoTime();

        Headers respHeaders = resp.headers();
        if (respHeaders == null) {
            return logResponseCost(resp, startNanos, "header_is_null", false);
        }

        // Both the mtcp-status response header and a version header on the sent request are needed
        // to treat the exchange as standardized.
        String mtcpStatus = respHeaders.get(MtcpHeaders.STATUS_HEADER);
        if (TextUtils.isEmpty(mtcpStatus)) {
            return logResponseCost(resp, startNanos, "未命中标准化", false);
        }
        // lacksVersionHeader returns false for a null header set, so that case does not stop
        // processing here.
        if (lacksVersionHeader(standardReq)) {
            return logResponseCost(resp, startNanos, "未命中标准化", false);
        }
        String ctHandle = respHeaders.get(MtcpHeaders.CT_HANDLE_HEADER);
        // A non-empty handled marker means an earlier pass already processed this response.
        if (!TextUtils.isEmpty(ctHandle)) {
            return logResponseCost(resp, startNanos, "标准化请求已处理", true);
        }

        Response.Builder respBuilder = resp.newBuilder();
        // The marker goes only on the rebuilt response, so every return below passes
        // respBuilder.build() to keep it.
        respBuilder.addHeader(MtcpHeaders.CT_HANDLE_HEADER, "1");
        String url = standardReq.url().toString();
        // 400 and 431 are reported as an oversize request and skip the auth checks.
        if (resp.code() == 400 || resp.code() == 431) {
            PassportLogger.warn("MTShortInterceptor.resp", ",resp.statusCode() = " + resp.code(), "url = " + url);
            StdMonitor.reportOversize(resp.code(), toHostAndPath(url), SHORT_LINK_LABEL);
            return logResponseCost(respBuilder.build(), startNanos, "请求超长", true);
        }

        String errorCode = respHeaders.get(MtcpHeaders.ERROR_CODE_HEADER);
        // A missing error code gives null, which is not in the list, so the response is only
        // marked.
        if (!AUTH_ERROR_CODES.contains(errorCode)) {
            return logResponseCost(respBuilder.build(), startNanos, "不退登,非鉴权失败", true);
        }

        String reqToken = resolveToken(standardReq);
        String localToken = PassportProviderHolder.getToken();
        // An empty local token means the user is already logged out.
        if (TextUtils.isEmpty(localToken)) {
            return logResponseCost(respBuilder.build(), startNanos, "已退登", true);
        }
        // A failure for a token other than the current local one does not log out.
        if (!TextUtils.equals(reqToken, localToken)) {
            PassportLogger.warn("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return logResponseCost(respBuilder.build(), startNanos, "不退登,token不一致", true);
        }
        boolean needTrigger = tryToLogout(respHeaders.get(MtcpHeaders.REACTION_HEADER), url, errorCode, SHORT_LINK_LABEL);
        return logResponseCost(respBuilder.build(), startNanos, needTrigger ? "退登弹窗" : "退登不弹窗", true);
    }

    /**
     * With "mtcp-tn: x-auth" the token is read from x-auth; otherwise mtcp-token is read, giving
     * null if it is absent.
     */
    public final String resolveToken(Request standardReq) {
        Headers headers = standardReq.headers();
        if (headers == null) {
            return "";
        }
        String tnKey = headers.get(MtcpHeaders.TN_HEADER);
        if (!TextUtils.isEmpty(tnKey)) {
            return headers.get(tnKey);
        } else {
            return headers.get(MtcpHeaders.TOKEN_HEADER);
        }
    }

    /**
     * True only when the version header is missing or empty; a null header set yields false.
     */
    public final boolean lacksVersionHeader(Request standardReq) {
        Headers headers = standardReq.headers();
        if (headers == null) {
            return false;
        }
        return TextUtils.isEmpty(headers.get(MtcpHeaders.VERSION_HEADER));
    }
}
