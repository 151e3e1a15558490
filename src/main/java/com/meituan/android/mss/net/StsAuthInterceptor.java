/*
 * Signs each request with temporary credentials, asking the StsProvider for ak, sk and token on
 * every call to intercept. For a Venus target the authorization is built from an expiry time, the
 * encoded path and the key pair, and the time is sent in a Time header. Other targets are signed
 * as in AuthInterceptor, with the security token added to the signed headers and also sent as
 * x-amz-security-token. Authorization and Host are added in both cases.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsCredentials;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssEndpoint;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;

import java.io.IOException;
import java.util.List;

public class StsAuthInterceptor implements b0 {
    public SignUtils.StsProvider stsProvider;
    public ServiceType.Service2 target;

    public StsAuthInterceptor(String appId, StsCredentials stsCredentials) {
        this(appId, ServiceType.Service2.S3Plus, stsCredentials);
    }

    public StsAuthInterceptor(String appId, ServiceType.Service2 target, StsCredentials stsCredentials) {
        stsProvider = SignUtils.createStsAuth(stsCredentials, appId);
        this.target = target;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        MssSTSModel stsModel = this.stsProvider.get();
        String authorization;
        if (target == ServiceType.Service2.Venus) {
            // Venus signs the path together with an expiry time sent in the Time header
            String objectName = Uri.parse(request.url()).getEncodedPath();
            long time = DateUtils.getCurrentMillis(CoreConfig.useSntpTime) + CoreConfig.authExpireTime * 1000;
            MssLogger.logDebug("STSAuthorization", "venus upload time " + time);
            // This call takes sk before ak, while buildSignAuthorization below takes ak before sk.
            authorization = SignUtils.buildVenusStsAuthorization(String.valueOf(time), objectName, stsModel.sk, stsModel.ak);
            builder.addHeader("Time", String.valueOf(time));
        } else {
            String date = DateUtils.getDate(CoreConfig.useSntpTime);
            RequestWrapper2 signRequest = new RequestWrapper2(request);
            List<Header2> headers = signRequest.getHeaderList();
            MssLogger.logWarn("STSAuthorization", "contentType:" + signRequest.getContentType());
            // The token goes onto the copied header list before signing, so the signature covers
            // it. The same token is added as a request header below, so what is sent matches what
            // was signed.
            headers.add(new Header2("x-amz-security-token", stsModel.token));
            authorization = SignUtils.buildSignAuthorization(signRequest, date, headers, stsModel.ak, stsModel.sk);
            if (!TextUtils.isEmpty(signRequest.getContentType())) {
                builder.addHeader("Content-Type", signRequest.getContentType());
            }
            builder.addHeader("x-amz-security-token", stsModel.token);
            builder.addHeader("Date", date);
        }
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Host", MssEndpoint.getHost2(request.url()));
        return chain.a(builder.build());
    }
}
