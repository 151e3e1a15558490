/*
 * Checks each outgoing request's header size and body size against alarm limits taken from the
 * remote app config, and reports an error event when a limit is exceeded or a success event
 * otherwise. intercept runs the header check first, then the body check, and then passes the
 * unchanged request to chain.a. Neither check alters or blocks the request. Both checks read the
 * config again on every call, so a change to the enabled flag or to a limit applies from the next
 * request on.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.IOException;
import java.util.List;

/**
 * 拦截接口，监控接口的请求参数
 */
public class ApiMonitorInterceptor implements Interceptor {

    /**
     * 验证 http 请求Body长度是否合理
     *
     * @param request 原始请求
     */
    public final void validateBodySize(Request request) {

        // A null request ends the check with no report of either kind, so it counts toward neither
        // success nor error.
        if (request == null) {
            return;
        }

        AppConfig appConfig = RouteConfigManager.getInstance().getAppConfig();
        if (appConfig ==
                null) {
            return;
        }

        AppConfig.ApiParamMonitorConfig apiParamMonitorConfig = appConfig.apiParamMonitorConfig;
        // The body check runs only when the config exists, is enabled and has a positive
        // bodyAlarmLength. A limit of zero or less turns the check off instead of flagging every
        // request.
        if (apiParamMonitorConfig == null || !apiParamMonitorConfig.enabled
                || apiParamMonitorConfig.bodyAlarmLength <= 0) {
            return;
        }

        String url = request.url();
        String method = request.method();
        RequestBody body = request.body();
        // A request without a body, or without a URL or method, produces no report, so success
        // counts cover only requests that carry a body.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)
                || body == null) {
            return;
        }

        // The comparison is strictly greater-than: with a limit of 1024, a body of 1024 reports
        // success and a body of 1025 reports an error.
        if (body.contentLength() > apiParamMonitorConfig.bodyAlarmLength) {
            String extendInfo = "url:" + url + " method:" + method + " contentLength:" + body.contentLength() + " bodyAlarmLength:" + apiParamMonitorConfig.bodyAlarmLength;
            QcscLogUtil.reportError("other", "api_monitor_body_size", "contentLength > bodyAlarmLength", extendInfo);
        } else {
            QcscLogUtil.reportSuccess("other", "api_monitor_body_size");
        }
    }

    /**
     * 验证 http 请求 headers 的总长度是否合理
     *
     * @param request 原始请求
     */
    public final void validateHeadersSize(Request request) {
        if (request == null) {
            return;
        }

        AppConfig appConfig = RouteConfigManager.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }

        AppConfig.ApiParamMonitorConfig apiParamMonitorConfig = appConfig.apiParamMonitorConfig;
        // The header check is gated in the same way as the body check, but on its own limit,
        // headersAlarmLength.
        if (apiParamMonitorConfig == null || !apiParamMonitorConfig.enabled
                || apiParamMonitorConfig.headersAlarmLength <= 0) {
            return;
        }

        String url = request.url();
        String method = request.method();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return;
        }

        List<HeaderEntry> headers = request.headers();
        // A request with no header entries returns here, so no event of either kind is reported
        // for it.
        if (headers == null || headers.size() <= 0) {
            return;
        }

        int totalLength = 0;
        // The size is the sum of the character lengths of the names and values only, with no
        // separators or line breaks counted. For example, headers token: abc and app: x give
        // 5+3+3+1 = 12. A null or empty name or value adds 0.
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.get(i).name();
            String value = headers.get(i).value();
            if (!TextUtils.isEmpty(name)) {
                totalLength += name.length();
            }
            if (!TextUtils.isEmpty(value)) {
                totalLength += value.length();
            }
        }
        // The same strict comparison applies here: a total equal to headersAlarmLength counts as a
        // success.
        if (totalLength > apiParamMonitorConfig.headersAlarmLength) {
            String extendInfo = "url:" + url + " method:" + method + " headers.length:" + totalLength + " headersAlarmLength:" +
                    apiParamMonitorConfig.headersAlarmLength;
            QcscLogUtil.reportError("other", "api_monitor_headers_size", "headers.length > headersAlarmLength", extendInfo);
        } else {
            QcscLogUtil.reportSuccess("other", "api_monitor_headers_size");
        }
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(Chain chain) throws IOException {

        Request request = chain.request();

        //监控http的请求参数
        validateHeadersSize(request);
        // Both checks see the request exactly as this interceptor receives it, so only the headers
        // and body present at this point are measured.
        validateBodySize(request);

        return chain.a(request);
    }
}
