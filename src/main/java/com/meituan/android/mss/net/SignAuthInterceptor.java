/*
 * Adds an Authorization header to each request, signed by a SignProvider built from an app id and
 * a Transformer. For a Venus target the string to sign covers an expiry time and the encoded URL
 * path. For every other target it covers the method, Content-MD5, content type, date, URL and the
 * existing headers. The string then goes to the provider, and the Host header is added in both
 * cases.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.Transformer;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssEndpoint;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.b0;

import java.io.IOException;
import java.util.List;

public class SignAuthInterceptor implements b0 {
    public SignUtils.SignProvider signerProvider;
    public ServiceType.Service2 target;

    /**
     * Without an explicit target, requests are signed in the S3Plus form.
     */
    public SignAuthInterceptor(String appId, Transformer transformer) {
        this(appId, ServiceType.Service2.S3Plus, transformer);
    }

    public SignAuthInterceptor(String appId, ServiceType.Service2 target, Transformer transformer) {
        signerProvider = SignUtils.createSignAuth(transformer, appId);
        this.target = target;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String stringToSign;
        if (target == ServiceType.Service2.Venus) {
            // Venus signs the path together with an expiry time sent in the Time header
            String objectName = Uri.parse(request.url()).getEncodedPath();
            // The expiry is the current time plus CoreConfig.authExpireTime seconds, in
            // milliseconds. For example, 1,000,000 ms now and 600 s give 1,600,000, and that same
            // value goes into both the signed string and the Time header.
            long time = DateUtils.getCurrentMillis(CoreConfig.useSntpTime) + CoreConfig.authExpireTime * 1000;
            stringToSign = SignUtils.buildVenusSignAuthorization(String.valueOf(time), objectName);
            builder.addHeader("Time", String.valueOf(time));
        } else {
            String date = DateUtils.getDate(CoreConfig.useSntpTime);
            RequestWrapper2 signRequest = new RequestWrapper2(request);
            List<Header2> headerList = signRequest.getHeaderList();
            String contentType = getContentType(request.body());
            // A missing Content-MD5 or content type is signed as an empty string. The Date and
            // Content-Type headers are then added with the same values, so the request carries
            // what was signed.
            String contentMD5 = request.header("Content-MD5") == null ? "" : request.header("Content-MD5");
            stringToSign = SignUtils.buildStringToSign(
                    request.method(),
                    contentMD5,
                    contentType,
                    date, request.url(), headerList);
            builder.addHeader("Date", date);
            if (!TextUtils.isEmpty(contentType)) {
                builder.addHeader("Content-Type", contentType);
            }
        }

        MssLogger.logWarn("SignAuthorization", "stringToSign = " + stringToSign);
        String authorization = signerProvider.get(stringToSign);
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Host", MssEndpoint.getHost2(request.url()));
        return chain.a(builder.build());
    }

    public final String getContentType(RequestBody body) {
        if (body == null) {
            return "";
        } else {
            return body.contentType() != null ? body.contentType() : "";
        }
    }
}
