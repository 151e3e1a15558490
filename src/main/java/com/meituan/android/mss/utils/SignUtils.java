/*
 * Produces the authorization for storage requests. Two factories wrap a caller's Transformer or
 * StsCredentials in a provider. Each call to that provider is timed and reported to MssMonitor,
 * and any exception becomes an empty result instead of being thrown. The static builders compose
 * the text that is signed: S3-style (method, headers, resource) or Venus (time and object name).
 * Both pass that text to sign, which returns the Base64 HMAC-SHA1.
 */
package com.meituan.android.mss.utils;

import android.net.Uri;
import android.util.Base64;

import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsCredentials;
import com.meituan.android.mss.Transformer;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.Header2;
import com.meituan.android.mss.net.RequestWrapper2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SignProvider {
        /**
         * Returns the authorization string for the given request path, or "" if it could not be
         * obtained.
         */
        String get(String path);
    }

    public interface StsProvider {
        /**
         * Returns temporary credentials; on failure, a model built from three empty strings.
         */
        MssSTSModel get();
    }

    /**
     * The requestId only labels the timing report; it is not passed to the transformer.
     */
    public static SignProvider createSignAuth(final Transformer transformer, final String requestId) {

        if (PatchProxy.isSupport(new Object[]{transformer, requestId}, null, changeQuickRedirect, 740610)) {
            return (SignProvider) PatchProxy.accessDispatch(new Object[]{transformer, requestId}, null, changeQuickRedirect, 740610);
        }
        return new SignProvider() {
            @Override
            public String get(String path) {

                try {

                    long time = System.currentTimeMillis();
                    MssLogger.logWarn("SignUtils", "get sign auth start");
                    String result = transformer.transform(path);
                    long costTime = System.currentTimeMillis() - time;

                    // Only calls shorter than CoreConfig.timeoutLimit seconds are reported, for
                    // example under 10000 ms when the limit is 10; slower calls are logged but not
                    // timed.
                    if (time > 0 && costTime < CoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuthTime(requestId, "signAuth", costTime);
                    }

                    MssLogger.logWarn("SignUtils", "get sign auth end");

                    return result;
                } catch (Exception e) {
                    MssLogger.logWarn("SignUtils", e.toString());
                }
                return "";
            }
        };
    }

    public static StsProvider createStsAuth(final StsCredentials credentials, final String requestId) {

        if (PatchProxy.isSupport(new Object[]{credentials, requestId}, null, changeQuickRedirect, 13999026)) {
            return (StsProvider) PatchProxy.accessDispatch(new Object[]{credentials, requestId}, null, changeQuickRedirect, 13999026);
        }
        return new StsProvider() {
            @Override
            public MssSTSModel get() {

                try {

                    long time = System.currentTimeMillis();
                    MssLogger.logWarn("SignUtils", "get sts auth start");
                    // Timed and reported the same way as the sign provider, under the "stsAuth"
                    // label.
                    MssSTSModel stsModel = credentials.request();
                    long costTime = System.currentTimeMillis() - time;

                    if (time > 0 && costTime < CoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportAuthTime(requestId, "stsAuth", costTime);
                    }

                    MssLogger.logWarn("SignUtils", "get sts auth end");

                    return stsModel;

                } catch (Exception e) {
                    MssLogger.logWarn("SignUtils", e.toString());
                }
                // Returned for any exception, so callers never get null from this provider.
                return new MssSTSModel("", "", "");
            }
        };
    }

    /**
     * Query parameters that name a sub-resource of the object and so are part of what is signed.
     */
    public static final List<String> SUB_RESOURCES = Arrays.asList("acl", "partNumber", "uploadId", "uploads");

    /**
     * S3-style authorization: "AWS " + access key + ":" + Base64 of the HMAC-SHA1 of the string
     * to sign, keyed with the secret key.
     */
    public static String buildSignAuthorization(RequestWrapper2 request, String date, List<Header2> headers,
                                                String accessKey, String secretKey) {
        // A missing Content-MD5 still takes its own empty line, so the string to sign always has
        // its four leading lines.
        String contentMD5 = request.getHeader("Content-MD5") == null ? "" : request.getHeader("Content-MD5");
        String stringToSign = buildStringToSign(request.getMethod(), contentMD5, request.getContentType(), date,
                request.getUrl(), headers);
        return "AWS " + accessKey + ":" + sign(stringToSign, secretKey);
    }

    /**
     * Method, Content-MD5, Content-Type and date, one a line, then the x-amz- headers (names in
     * lower case, sorted) and the resource: the encoded path with its sub-resources.
     */
    public static String buildStringToSign(String method, String contentMD5, String contentType, String date,
                                           String url, List<Header2> headers) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append('\n')
                .append(contentMD5 == null ? "" : contentMD5).append('\n')
                .append(contentType == null ? "" : contentType).append('\n')
                .append(date).append('\n');
        List<String> amzHeaders = new ArrayList<>();
        if (headers != null) {
            for (Header2 header : headers) {
                // Lower-casing with Locale.US keeps header names, and so their sort order, the
                // same on every device locale.
                String name = header.getName().toLowerCase(Locale.US);
                if (name.startsWith("x-amz-")) {
                    // A null value gives "name:" and other values are trimmed. Duplicate names
                    // stay as separate lines instead of being merged.
                    amzHeaders.add(name + ":" + (header.getValue() == null ? "" : header.getValue().trim()));
                }
            }
        }
        // The sort runs on the whole "name:value" text, so headers come out in name order no
        // matter what order the caller passed.
        Collections.sort(amzHeaders);
        for (String amzHeader : amzHeaders) {
            builder.append(amzHeader).append('\n');
        }
        Uri uri = Uri.parse(url);
        // A URL with no path is signed as "/".
        builder.append(uri.getEncodedPath() == null ? "/" : uri.getEncodedPath());
        List<String> subResources = new ArrayList<>();
        // Only names in SUB_RESOURCES are kept, each once, with its first decoded value. Example:
        // "/b/k?uploadId=u1&partNumber=2&x=1" becomes "/b/k?partNumber=2&uploadId=u1", and
        // "?uploads" with an empty value stays a bare name.
        for (String name : uri.getQueryParameterNames()) {
            if (SUB_RESOURCES.contains(name)) {
                String value = uri.getQueryParameter(name);
                subResources.add(value == null || value.isEmpty() ? name : name + "=" + value);
            }
        }
        Collections.sort(subResources);
        for (int i = 0; i < subResources.size(); i++) {
            builder.append(i == 0 ? '?' : '&').append(subResources.get(i));
        }
        return builder.toString();
    }

    /**
     * What Venus signs: the expiry time and the object path, one a line.
     */
    public static String buildVenusSignAuthorization(String time, String objectName) {
        return time + "\n" + objectName;
    }

    /**
     * Venus authorization with temporary credentials: access key + ":" + the signature of
     * {@link #buildVenusSignAuthorization}.
     */
    public static String buildVenusStsAuthorization(String time, String objectName, String secretKey,
                                                    String accessKey) {
        // Example: time "T" and object "/b/k" sign the text "T\n/b/k", giving "accessKey:" plus
        // the Base64 signature.
        return accessKey + ":" + sign(buildVenusSignAuthorization(time, objectName), secretKey);
    }

    /**
     * Base64 of the HMAC-SHA1; an empty string when the key can't be used.
     */
    public static String sign(String stringToSign, String secretKey) {
        try {
            // NO_WRAP keeps the Base64 output on one line, so it can be put straight into a
            // header.
            return Base64.encodeToString(HmacUtils.hmacSha1(stringToSign, secretKey), Base64.NO_WRAP);
        } catch (Exception e) {
            MssLogger.logWarn("SignUtils", e.toString());
            return "";
        }
    }
}
