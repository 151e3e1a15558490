/*
 * Retrofit chain interceptor that adds signature headers to each outgoing request and passes the
 * rebuilt request down the chain. intercept calls makeRiskRequestSignature, which copies the
 * request through its builder, gets headers from RequestSignUtils.signRetrofitRequest, adds them
 * and reports failures through RiskReporter. Header dumps before and after signing go to
 * RiskLogger via takeHeaderString.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.risk.mtretrofit.utils.RequestSignUtils;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@Keep
public class RiskSigInterceptor implements ChainInterceptor {

    public Context mContext;

    public RiskSigInterceptor(@NonNull Context context) {
        this.mContext = context;
    }

    /**
     * Returns null only for a null chain or request, the original request when no builder can be
     * made, and otherwise a rebuilt request with the signature headers added.
     */
    private Request makeRiskRequestSignature(ChainInterceptor.Chain chain) {
        if (chain == null || chain.request() == null) {
            return null;
        }
        Request originalRequest = chain.request();
        RiskLogger.log("RiskSigInterceptor", "start, url = " + originalRequest.url(), true);
        RiskLogger.log("RiskSigInterceptor", "origin header = " + takeHeaderString(originalRequest), true);
        Request.Builder builder = null;
        // Exceptions from newBuilder are swallowed, so a failure here falls back to sending the
        // request unsigned instead of failing the call.
        try {
            builder = originalRequest.newBuilder();
        } catch (Exception e) {
        }
        if (builder == null) {
            return originalRequest;
        }
        Map<String, String> riskHeaders = RequestSignUtils.signRetrofitRequest(originalRequest);
        if (riskHeaders != null && riskHeaders.size() > 0) {
            // A non-empty map lacking an mtgsig value is reported as a failure, yet its remaining
            // headers are still added.
            if (TextUtils.isEmpty(riskHeaders.get("mtgsig"))) {
                RiskReporter.reportEvent(
                        "risk_sig_fail",
                        901,
                        0L,
                        100
                );
            }
            // Headers are added with addHeader and no prior removal of same-named ones, unlike the
            // legacy Apache path.
            for (Map.Entry<String, String> entry : riskHeaders.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        } else {
            // A null or empty signing result is reported, and the rebuilt request goes out without
            // signature headers.
            RiskReporter.reportEvent(
                    "risk_sig_fail",
                    901,
                    0L,
                    100
            );
        }
        return builder.build();
    }

    /**
     * Formats each header as name:value followed by a comma and newline, skipping null or nameless
     * entries; returns an empty string for a null request, null list or no headers. Used only for
     * log output.
     */
    private String takeHeaderString(Request originalRequest) {
        if (originalRequest == null || originalRequest.headers() == null) {
            return "";
        }

        List<Header2> headers = originalRequest.headers();

        if (headers.isEmpty()) {
            return "";
        }

        StringBuilder headerString = new StringBuilder();
        for (Header2 header2 : headers) {
            if (header2 != null && !TextUtils.isEmpty(header2.getName())) {
                headerString.append(header2.getName()).append(":").append(header2.getValue()).append(",\n");
            }
        }

        return headerString.toString();
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (chain == null || chain.request() == null) {
            return null;
        }
        // Once chain and request are non-null, this never returns null, because an unusable
        // builder falls back to the original request, so proceed always receives a request.
        Request newRequest = makeRiskRequestSignature(chain);
        RiskLogger.log("RiskSigInterceptor", "end, risk header = " + takeHeaderString(newRequest), true);
        return chain.proceed(newRequest);
    }
}
