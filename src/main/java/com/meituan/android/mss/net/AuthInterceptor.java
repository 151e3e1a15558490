/*
 * Signs each outgoing request with the fixed access and secret key pair given to the constructor.
 * intercept reads the date once and uses that one value both for the signature from
 * SignUtils.buildSignAuthorization and for the Date header, so the two always agree. It then adds
 * Authorization, Date and a Host header derived from the URL to a copy of the request, and passes
 * that copy back to the chain.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssEndpoint;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;

import java.io.IOException;

public class AuthInterceptor implements b0 {

    public String accessKey;
    public String secretKey;

    public AuthInterceptor(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        String date = DateUtils.getDate(CoreConfig.useSntpTime);
        Request.Builder requestBuilder = request.newBuilder();
        // The wrapper reads the original request, so the signed header list holds only the headers
        // already present and not the Authorization, Date and Host headers added below.
        RequestWrapper2 signRequest = new RequestWrapper2(request);
        String authorization = SignUtils.buildSignAuthorization(signRequest, date, signRequest.getHeaderList(), this.accessKey, this.secretKey);
        requestBuilder.addHeader("Authorization", authorization);
        requestBuilder.addHeader("Date", date);
        requestBuilder.addHeader("Host", MssEndpoint.getHost2(request.url()));
        MssLogger.logDebug("mss_android", "url = " + request.url());
        return chain.a(requestBuilder.build());
    }
}
