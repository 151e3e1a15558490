/*
 * Shared helpers for both interceptors: timing and monitor reports for each request and response
 * pass, URL shortening for reports, and the logout step taken after an auth failure whose token
 * still matches the local one. The two log helpers return their argument unchanged, so an
 * interceptor can report and return in one expression.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.standard.utils.StdMonitor;
import com.sankuai.common.utils.h0;

import java.net.URI;
import java.util.HashMap;

/**
 * 拦截器共用的一些辅助
 */
public class InterceptorUtils {
    public static final String LONG_LINK_LABEL = "长链";
    public static final String SHORT_LINK_LABEL = "短链";

    /**
     * Divisor that turns System.nanoTime() differences into fractional milliseconds.
     */
    public static final double NANOS_PER_MILLI = 1000000d;

    /**
     * 打印耗时等
     */
    public static <T> T logRequestCost(final T unknownReq, final long startNanos, boolean hitStd) {
        // nvnetwork 的请求走长链，其余视为短链
        String linkLabel = unknownReq instanceof Request ? LONG_LINK_LABEL : SHORT_LINK_LABEL;
        StdMonitor.reportRequestPlugin("平台网络库", hitStd, elapsedMillis(startNanos), linkLabel);

        return unknownReq;
    }

    /**
     * 打印耗时等
     */
    public static <T> T logResponseCost(final T unknownResp, final long startNanos, String tag, boolean hitStd) {
        // Only an nvnetwork Response counts as long-link; an OkHttp response or any other type is
        // reported as short-link.
        String linkLabel = unknownResp instanceof Response ? LONG_LINK_LABEL : SHORT_LINK_LABEL;
        StdMonitor.reportResponsePlugin("平台网络库", tag,
               elapsedMillis(startNanos), hitStd, linkLabel);

        return unknownResp;
    }

    public static String toHostAndPath(String url) {
        URI uri = parseUri(url);
        return uri == null ? url : (uri.getHost() + uri.getPath());
    }

    /**
     * Synchronized on the class, so auth failures arriving on both link types are handled one at a
     * time.
     */
    public static synchronized boolean tryToLogout(String reaction, String url, String code, String tunnelname) {
        PassportLogger.warn("InterceptorUtils.tryToLogout", ",reaction = " + reaction + ",url = " + url, ",errorCode = " + code);
        // With no local token there is nothing to log out of, so nothing is reported and the
        // result is false.
        if (TextUtils.isEmpty(PassportProviderHolder.getToken())) {
            return false;
        }

        StdMonitor.reportLogout(toHostAndPath(url), code, tunnelname);

        HashMap<String, String> map = new HashMap<>();
        map.put("is_mtcp_logout", "1");
        PassportProviderHolder.trackEventNow("com.meituan.passport.standard:networkplugin",
                url, h0.c(code, -999), map);
        // A reaction value of exactly "1" makes the result true, which callers tag as "退登弹窗"; any
        // other value, including null, gives false after the event is still tracked once.
        if (TextUtils.equals("1", reaction)) {
            PassportProviderHolder.trackEvent("com.meituan.passport.standard:networkplugin",
                    url, h0.c(code, -999), map);
            return true;
        }
        return false;
    }

    public static double elapsedMillis(long startNanos) {
        // Example: a start taken 2,500,000 ns earlier yields 2.5.
        return (System.nanoTime() - startNanos) / NANOS_PER_MILLI;
    }

    public static URI parseUri(String url) {
        // Catches Throwable, so a null or malformed URL gives null instead of an exception.
        try {
            return new URI(url);
        } catch (Throwable t0) {
            return null;
        }
    }
}
