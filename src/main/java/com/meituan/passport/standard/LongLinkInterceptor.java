/*
 * Passport interceptor for the nvnetwork long-link client, run through Rx. Outgoing requests that
 * pass the config and URL checks get the mtcp version header plus the local token, either by
 * naming an existing header that already carries it or by adding mtcp-token. Each response is
 * marked as client-handled, 400 and 431 replies are reported as oversize, and for auth error codes
 * InterceptorUtils.tryToLogout runs only when the token the request sent equals the current local
 * one. A failure in either step is logged and the unmodified request or response is used instead.
 */
package com.meituan.passport.standard;

import static com.meituan.passport.standard.InterceptorProviderImpl.AUTH_ERROR_CODES;
import static com.meituan.passport.standard.InterceptorUtils.LONG_LINK_LABEL;
import static com.meituan.passport.standard.InterceptorUtils.logRequestCost;
import static com.meituan.passport.standard.InterceptorUtils.logResponseCost;
import static com.meituan.passport.standard.InterceptorUtils.toHostAndPath;
import static com.meituan.passport.standard.InterceptorUtils.tryToLogout;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.HornConfigUtils;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.StdMonitor;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 长链网络库拦截器
 */
public class LongLinkInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        final Request origReq = chain.request();
        Request standardReq = null;
        try {
            standardReq = attachAuthHeaders(origReq);
        } catch (Throwable e) {
            PassportLogger.warn("MTLongInterceptor.req ", "e = " + e.getMessage(), "");
        }
        // attachAuthHeaders only yields null here when it threw, because every return passes its
        // request through logRequestCost.
        final Request finalReq = standardReq == null ? origReq : standardReq;

        final Observable<Response> origObs = chain.proceed(finalReq);

        // Response handling still runs when marking failed; it then sees origReq, which normally
        // lacks the version header, so the response passes through untouched.
        return origObs.map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                Response standardResp = null;
                try {
                    standardResp = handleResponse(response, finalReq);
                } catch (Throwable e) {
                    PassportLogger.warn("MTLongInterceptor.resp ", "e = " + e.getMessage(), "");
                }
                return standardResp == null ? response : standardResp;
            }
        });
    }

    public final Request attachAuthHeaders(Request plainReq) {
        long startNanos = System.nanoTime();

        // Every early return reports hitStd false; only requests that receive the version header
        // report true.
        if (!HornConfigUtils.isEnable()) {
            return logRequestCost(plainReq, startNanos, false);
        }
        Map<String, String> reqHeaders = plainReq.headers();
        if (reqHeaders == null) {
            reqHeaders = new HashMap<>();
        }
        // Presence of the key is enough, even with an empty value, so a request already versioned
        // upstream is not marked a second time.
        if (reqHeaders.containsKey(MtcpHeaders.VERSION_HEADER)) {
            return logRequestCost(plainReq, startNanos, false);
        }
        if (!HornConfigUtils.checkUrl(plainReq.url())) {
            return logRequestCost(plainReq, startNanos, false);
        }

        Request.Builder reqBuilder = plainReq.newBuilder();
        // The version header is added even when no token exists, so the server can still answer in
        // the mtcp format.
        reqBuilder.addHeaders(MtcpHeaders.VERSION_HEADER, "1");
        String token = PassportProviderHolder.getToken();
        if (TextUtils.isEmpty(token)) {
            return logRequestCost(reqBuilder.build(), startNanos, true);
        }
        boolean hasAttachedTnHeader = false;
        // When enabled, the first existing header whose value equals the token is named in mtcp-tn
        // instead of sending the token again; example: "x-auth: abc" with token "abc" adds
        // "mtcp-tn: x-auth".
        if (HornConfigUtils.isEnableCTN()) {
            for (Map.Entry<String, String> entry : reqHeaders.entrySet()) {
                if (TextUtils.equals(entry.getValue(), token)) {
                    reqBuilder.addHeaders(MtcpHeaders.TN_HEADER, entry.getKey());
                    hasAttachedTnHeader = true;
                    break;
                }
            }
        }
        if (!hasAttachedTnHeader) {
            reqBuilder.addHeaders(MtcpHeaders.TOKEN_HEADER, token);
        }
        return logRequestCost(reqBuilder.build(), startNanos, true);
    }

    public final Response handleResponse(Response resp, Request standardReq) {
        long startNanos = System.nanoTime();

        Map<String, String> respHeaders = resp.headers();
        if (respHeaders == null) {
            return logResponseCost(resp, startNanos, "header_is_null", false);
        }
        String mtcpStatus = respHeaders.get(MtcpHeaders.STATUS_HEADER);
        // Both the mtcp-status response header and the version header on the sent request are
        // required; either missing means the exchange was not standardized.
        if (TextUtils.isEmpty(mtcpStatus)) {
            return logResponseCost(resp, startNanos, "未命中标准化", false);
        }
        if (!hasVersionHeader(standardReq)) {
            return logResponseCost(resp, startNanos, "未命中标准化", false);
        }
        // A response already carrying the handled marker was processed by an earlier pass and is
        // returned as is.
        if (respHeaders.containsKey(MtcpHeaders.CT_HANDLE_HEADER)) {
            return logResponseCost(resp, startNanos, "标准化请求已处理", true);
        }

        Response.Builder respBuilder = resp.newBuilder();
        HashMap<String, String> newHeaders = resp.headers();
        respBuilder.headers(newHeaders);
        // Setting the marker on the map handed to the builder makes the built response carry it,
        // so a later pass stops at the check above.
        newHeaders.put(MtcpHeaders.CT_HANDLE_HEADER, "1");

        String url = standardReq.url();
        // 400 and 431 are reported as an oversize request and never reach the logout path.
        if (resp.statusCode() == 400 || resp.statusCode() == 431) {
            PassportLogger.warn("MTLongInterceptor.resp", ",resp.statusCode() = " + resp.statusCode(), "url = " + url);
            StdMonitor.reportOversize(resp.statusCode(), toHostAndPath(url), LONG_LINK_LABEL);
            return logResponseCost(respBuilder.build(), startNanos, "请求超长", true);
        }
        String errorCode = respHeaders.get(MtcpHeaders.ERROR_CODE_HEADER);
        if (!AUTH_ERROR_CODES.contains(errorCode)) {
            return logResponseCost(respBuilder.build(), startNanos, "不退登,非鉴权失败", true);
        }

        String reqToken = resolveToken(standardReq);
        String localToken = PassportProviderHolder.getToken();
        // An empty local token means the user is already logged out, so there is nothing to undo.
        if (TextUtils.isEmpty(localToken)) {
            return logResponseCost(respBuilder.build(), startNanos, "已退登", true);
        }
        // A failure for a token other than the current local one does not log out.
        if (!TextUtils.equals(reqToken, localToken)) {
            PassportLogger.warn("MTLongInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return logResponseCost(respBuilder.build(), startNanos, "不退登,token不一致", true);
        }
        boolean needTrigger = tryToLogout(respHeaders.get(MtcpHeaders.REACTION_HEADER), url, errorCode, LONG_LINK_LABEL);
        return logResponseCost(respBuilder.build(), startNanos, needTrigger ? "退登弹窗" : "退登不弹窗", true);
    }

    /**
     * Follows the same indirection attachAuthHeaders set up: with "mtcp-tn: x-auth" it returns the
     * value of x-auth, otherwise the mtcp-token value, which is null when neither header is
     * present.
     */
    public final String resolveToken(Request standardReq) {
        Map<String, String> headers = standardReq.headers();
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
     * A null header map counts as having no version, so handleResponse then leaves the response
     * unchanged.
     */
    public final boolean hasVersionHeader(Request standardReq) {
        Map<String, String> headers = standardReq.headers();
        if (headers == null) {
            return false;
        }
        return headers.containsKey(MtcpHeaders.VERSION_HEADER);
    }
}
