/*
 * Apache HttpClient request interceptor that rewrites a wrapped request's URI and headers with
 * auth parameters and signature headers before it is sent. process accepts only RequestWrapper
 * instances and calls resolveSignedUri, which rebuilds an absolute URI from the original request
 * line, the target host and the wrapped query, then asks RiskHeaderUtils.shouldSign whether to
 * sign. When signing, signRequest appends auth params to the URL, replaces headers with those from
 * buildAuthHeaders, then replaces headers with those from signApacheRequest for the final URL. The
 * resulting URI is written back, reduced to path and query when the wrapped URI had no host.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.bean.AuthInfo;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.utils.DeviceIdUtils;
import com.meituan.android.risk.mtretrofit.utils.RequestSignUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskHeaderUtils;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

@Deprecated
public class LegacyRiskSigInterceptor implements HttpRequestInterceptor {

    /**
     * Android context handed to the device, user and header utilities; distinct from the
     * HttpContext parameter of process and resolveSignedUri.
     */
    public Context context;

    public LegacyRiskSigInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns the URL with auth parameters appended; if that URL is empty it is returned at once
     * and no headers are touched. The auth headers are built from a snapshot of the current
     * headers and applied first, so signApacheRequest is given a request that already carries
     * them.
     */
    public final String signRequest(HttpRequest request, String originUrl) {
        AuthInfo deviceInfo = DeviceIdUtils.getDeviceInfo(context, 902);
        AuthInfo userInfo = DeviceIdUtils.getUserInfo(context, 902);
        String url = RiskHeaderUtils.appendAuthParams(context, originUrl, deviceInfo, userInfo);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> currentHeaders = new HashMap<>();
        copyHeadersInto(currentHeaders, request);
        Map<String, String> legacyHeaders = RiskHeaderUtils.buildAuthHeaders(context, currentHeaders, deviceInfo, userInfo,
                902);
        if (legacyHeaders != null && legacyHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : legacyHeaders.entrySet()) {
                // Removing before adding replaces any same-named header instead of leaving a
                // duplicate.
                request.removeHeaders(entry.getKey());
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Map<String, String> riskHeaders = RequestSignUtils.signApacheRequest(URI.create(url), request);
        if (riskHeaders != null && riskHeaders.size() > 0) {
            // A non-empty result without an mtgsig value is reported as a failure, but its other
            // headers are still applied.
            if (TextUtils.isEmpty(riskHeaders.get("mtgsig"))) {
                RiskReporter.reportEvent(
                        "risk_sig_fail",
                        902,
                        0L,
                        100
                );
            }
            for (Map.Entry<String, String> entry : riskHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                request.removeHeaders(key);
                request.addHeader(key, value);
            }
        } else {
            // A null or empty result is reported as a failure and the request continues without
            // signature headers.
            RiskReporter.reportEvent(
                    "risk_sig_fail",
                    902,
                    0L,
                    100
            );
        }
        return url;
    }

    /**
     * Keeps the path of the original request line but takes the query from the wrapped request.
     * Example: relative line /a/b?x=1 is prefixed with target.toURI(), cut at the first '?', and
     * wrapped query y=2 is appended, giving the target prefix followed by /a/b?y=2.
     */
    public final URI buildRequestUri(HttpHost target, RequestWrapper wrapped) {
        Uri originUri = Uri.parse(wrapped.getOriginal().getRequestLine().getUri());
        Uri.Builder requestWrapUri = Uri.parse(URI.create(wrapped.getURI().toASCIIString()).toASCIIString()).buildUpon();
        // A relative request line gets the target's scheme and host prepended so that shouldSign
        // and signing see an absolute URL.
        if (TextUtils.isEmpty(originUri.getHost()) && target != null) {
            originUri = Uri.parse(target.toURI() + originUri.toString());
        }
        String path = null;
        if (TextUtils.isEmpty(originUri.getEncodedQuery())) {
            path = originUri.toString();
        } else {
            // Only the part before the first '?' is kept; the original query is dropped in favour
            // of the wrapped one.
            path = originUri.toString().split("\\?")[0];
        }
        String original = path;

        // the query is taken from the wrapped request
        if (requestWrapUri.build().getEncodedQuery() != null) {
            original = original + "?" + requestWrapUri.build().getEncodedQuery();
        }
        return URI.create(original);
    }

    public final URI stripHostFromUri(URI urlWithHost) {
        String originUrl = urlWithHost.toASCIIString();
        String strippedUri = TextUtils.isEmpty(urlWithHost.getPath()) ?
                "/" + "?" + Uri.parse(originUrl).getEncodedQuery() :
                "/" + originUrl.split("//", 2)[1].split("/", 2)[1];
        return URI.create(strippedUri);
    }

    /**
     * Later headers with the same name overwrite earlier ones, so only the last value per name
     * survives; any null argument makes this a no-op.
     */
    public final void copyHeadersInto(Map<String, String> currentHeaders, HttpRequest request) {
        if (request == null || request.getAllHeaders() == null ||
                currentHeaders == null) {
            return;
        }
        for (Header header : request.getAllHeaders()) {
            currentHeaders.put(header.getName(), header.getValue());
        }
    }

    /**
     * Returns null only when request or context is null; otherwise the URI to install. The cast
     * relies on process having checked for RequestWrapper. If shouldSign declines, or signing
     * yields an empty URL, the rebuilt unsigned URI is returned.
     */
    public final URI resolveSignedUri(HttpRequest request, HttpContext context) {
        long startTime = System.currentTimeMillis();

        boolean isSigned = false;

        if (request == null || context == null) {
            return null;
        }

        RequestWrapper wrapped = (RequestWrapper) request;

        HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

        URI requestUri = buildRequestUri(target, wrapped);
        if (requestUri == null) {
            return requestUri;
        }

        String originalUrl = "";

        // The origin-host header value, looked up under both spellings, goes to shouldSign and
        // stays empty when absent.
        originalUrl = request.containsHeader("MKOriginHost") ? request.getFirstHeader("MKOriginHost").getValue() : originalUrl;
        originalUrl = request.containsHeader("mkoriginhost") ? request.getFirstHeader("mkoriginhost").getValue() : originalUrl;

        if (RiskHeaderUtils.shouldSign(this.context, requestUri.toASCIIString(), originalUrl)) {
            Uri uri = Uri.parse(requestUri.toASCIIString());
            if (uri == null) {
                return requestUri;
            }
            Set<String> queryParams = uri.getQueryParameterNames();
            String originUrl = null;
            // A URL already holding a csecversion query parameter is reported under
            // risk_intercept_h5_dup and kept as is, without calling signRequest.
            if (queryParams != null && queryParams.contains("csecversion")) {
                RiskReporter.reportEvent(
                        "risk_intercept_h5_dup",
                        902,
                        0L,
                        100
                );
                originUrl = requestUri.toASCIIString();
            } else {
                if (RiskReporter.isSampled(100)) {
                    RiskReporter.reportEvent(
                            "risk_intercept_sig",
                            902,
                            0L,
                            1
                    );
                }
                originUrl = signRequest(request, requestUri.toASCIIString());
                isSigned = true;
            }

            // Elapsed signing time is reported only for requests that went through signRequest,
            // and only when sampled.
            if (isSigned) {
                if (RiskReporter.isSampled(100)) {
                    RiskReporter.reportEvent(
                            "risk_sig_consume",
                            902,
                            System.currentTimeMillis() - startTime,
                            1
                    );
                }
            }
            if (TextUtils.isEmpty(originUrl)) {
                return requestUri;
            }
            return URI.create(originUrl);
        }
        return requestUri;
    }

    /**
     * Non-wrapper requests are left alone because the URI can only be replaced through
     * RequestWrapper.setURI.
     */
    public void process(final HttpRequest request, final HttpContext context) throws
            HttpException, IOException {
        if (!(request instanceof RequestWrapper)) {
            return;
        }

        if (RiskReporter.isSampled(100)) {
            RiskReporter.reportEvent(
                    "risk_intercept",
                    902,
                    0L,
                    1
            );
        }

        RequestWrapper wrapped = (RequestWrapper) request;

        // A null result leaves the wrapped URI unchanged.
        URI uri = resolveSignedUri(request, context);
        if (uri == null) {
            return;
        }

        // requests without a host keep a relative URI
        wrapped.setURI(TextUtils.isEmpty(wrapped.getURI().getHost()) ? stripHostFromUri(uri) : uri);
    }
}
