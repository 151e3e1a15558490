/*
 * Signs outgoing HTTP requests. It returns the URI the request should use and adds signature
 * headers to a caller-supplied map. get, post and other only fix the method flag, body and method
 * name, then all pass into addSigProcessor. That method returns the input URI unchanged when
 * MTGuard is not initialised or the request headers already carry a signature. Otherwise it wraps
 * the request in a CandyBaseMaterial and asks a CandyPreprocessor first for the rewritten URI,
 * then for the signature headers. The static isFirst flag is shared by all calls.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.core;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.candy.CandyBaseMaterial;
import com.meituan.android.common.candy.CandyPreprocessor;
import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

public class AddSigUtils {
    /**
     * Redirect checked by every PatchProxy.isSupport call in this class; when it reports support,
     * the method's result comes from PatchProxy.accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by the first call that reaches the signing branch, so the time-since-launch line is
     * logged only once per process.
     */
    public static boolean isFirst = true;

    public static URI get(Context context, URI uri, String userAgent, String contentType, Map<String, String> outHeaders, Map<String, String> requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{context, uri, userAgent, contentType, outHeaders, requestHeaders}, null, changeQuickRedirect, true, "1224f372aa4dae4a299ca7f197ee9a2c", 4611686018427387904L)) {
            return (URI) PatchProxy.accessDispatch(new Object[]{context, uri, userAgent, contentType, outHeaders, requestHeaders}, null, changeQuickRedirect, true, "1224f372aa4dae4a299ca7f197ee9a2c");
        }
        // GET: isPost is false, there is no body and no explicit method name, so the material
        // keeps its default method.
        return addSigProcessor(context, uri, false, null, userAgent, contentType, outHeaders, null, requestHeaders);
    }

    public static URI post(Context context, URI uri, byte[] postContent, String userAgent, String contentType, Map<String, String> outHeaders, Map<String, String> requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{context, uri, postContent, userAgent, contentType, outHeaders, requestHeaders}, null, changeQuickRedirect, true, "c7f761bb80b46bfc89d2ccea6b3640e4", 4611686018427387904L)) {
            return (URI) PatchProxy.accessDispatch(new Object[]{context, uri, postContent, userAgent, contentType, outHeaders, requestHeaders}, null, changeQuickRedirect, true, "c7f761bb80b46bfc89d2ccea6b3640e4");
        }
        // POST passes a null httpMethod, so setHttpMethod is never called and the material's
        // default method applies.
        return addSigProcessor(context, uri, true, postContent, userAgent, contentType, outHeaders, null, requestHeaders);
    }

    public static URI other(Context context, URI uri, byte[] postContent, String userAgent, String contentType, Map<String, String> outHeaders, String httpMethod, Map<String, String> requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{context, uri, postContent, userAgent, contentType, outHeaders, httpMethod, requestHeaders}, null, changeQuickRedirect, true, "99b1b8a91b45962263fd5115fe77e307", 4611686018427387904L)) {
            return (URI) PatchProxy.accessDispatch(new Object[]{context, uri, postContent, userAgent, contentType, outHeaders, httpMethod, requestHeaders}, null, changeQuickRedirect, true, "99b1b8a91b45962263fd5115fe77e307");
        }
        // Used for methods other than GET and POST: isPost is true, and the method name is applied
        // to the material later.
        return addSigProcessor(context, uri, true, postContent, userAgent, contentType, outHeaders, httpMethod, requestHeaders);
    }

    private static URI addSigProcessor(Context context, URI uri, boolean isPost, byte[] postContent, String userAgent, String contentType, Map<String, String> outHeaders, String httpMethod, Map<String, String> requestHeaders) {
        // The boolean goes into the dispatch argument array boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{context, uri, Byte.valueOf(isPost ? (byte) 1 : (byte) 0), postContent, userAgent, contentType, outHeaders, httpMethod, requestHeaders}, null, changeQuickRedirect, true, "d2f4d7b559969f58974f8d18dfd0b5ba", 4611686018427387904L)) {
            return (URI) PatchProxy.accessDispatch(new Object[]{context, uri, Byte.valueOf(isPost ? (byte) 1 : (byte) 0), postContent, userAgent, contentType, outHeaders, httpMethod, requestHeaders}, null, changeQuickRedirect, true, "d2f4d7b559969f58974f8d18dfd0b5ba");
        }
        URI requestUri;
        // Start time is taken before the checks, so the reported cost covers the whole signing
        // path.
        long currentTimeMillis = System.currentTimeMillis();
        if (!MTGuard.initSuccess) {
            // Without a successful MTGuard init, code 9400 is reported, outHeaders is left
            // untouched and the caller's URI comes back as is.
            MTGlibInterface.raptorAPI("v5_addSigProcessor", 9400, 0, 0, 0L);
            return uri;
        } else if (!isAddSign(requestHeaders)) {
            return uri;
        } else {
            Map<String, String> sigHeaders;
            // Final copies let the anonymous material below capture the request fields.
            final URI finalUri = uri;
            final boolean finalIsPost = isPost;
            final byte[] finalPostContent = postContent;
            final String finalUserAgent = userAgent;
            final String finalContentType = contentType;
            // The material only reports the captured request values; filter, version and
            // basic-auth getters all return null.
            CandyBaseMaterial material = new CandyBaseMaterial() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // No white-list filter, the default version and no basic auth for guard-signed
                // requests.
                @Override
                public final com.meituan.android.common.candy.IWhiteListFilter _getFilter() {
                    return null;
                }

                @Override
                public final com.meituan.android.common.candy.CandyVersion _getVersion() {
                    return null;
                }

                @Override
                public final String getBasicAuthPassWD() {
                    return null;
                }

                @Override
                public final String getBasicAuthUserName() {
                    return null;
                }

                @Override
                public final URI getFinalUri() {
                    return finalUri;
                }

                @Override
                public final boolean isPost() {
                    return finalIsPost;
                }

                @Override
                public final byte[] getPostContent() {
                    return finalPostContent;
                }

                @Override
                public final String getUserAgent() {
                    return finalUserAgent;
                }

                @Override
                public final String getContentType() {
                    return finalContentType;
                }

                @Override
                public final String getHost() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69357fd250ce389dd64c83f7a18ffe68", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69357fd250ce389dd64c83f7a18ffe68");
                    }
                    // Read from the captured URI on each call; URI.getHost returns null for a URI
                    // with no host part.
                    return finalUri.getHost();
                }
            };
            if (!TextUtils.isEmpty(httpMethod)) {
                // Locale.ROOT keeps the upper-casing independent of the device locale, so "patch"
                // always becomes "PATCH".
                material.setHttpMethod(httpMethod.toUpperCase(Locale.ROOT));
            }
            CandyPreprocessor candyPreprocessor = new CandyPreprocessor(material);
            try {
                // This runs before setHeaders, so the URI step sees a material without the request
                // headers; moving setHeaders earlier changes its input.
                requestUri = candyPreprocessor.getRequestUri(context);
            } catch (Throwable th) {
                MTGuardLog.error(th);
                MTGuardLog.setErrorLogan(th);
                requestUri = null;
            }
            // The headers are attached only now, so the signature step below can use them.
            material.setHeaders(requestHeaders);
            try {
                sigHeaders = candyPreprocessor.getMtgSigHeaders();
            } catch (Throwable th) {
                MTGuardLog.error(th);
                MTGuardLog.setErrorLogan(th);
                sigHeaders = null;
            }
            if (sigHeaders != null) {
                // Signature entries overwrite any same-named keys in outHeaders, so the caller
                // must pass a non-null map.
                outHeaders.putAll(sigHeaders);
            } else {
                // With no signature headers, code 9401 is reported and the request still gets the
                // rewritten URI.
                MTGlibInterface.raptorAPI("v5_addSigProcessor", 9401, 0, 0, 0L);
            }
            long endTimeMillis = System.currentTimeMillis();
            if (isFirst) {
                isFirst = false;
                // Measured from MTGuard.sFirstLaunchTime, not from this call's start, so it shows
                // the delay from launch to the first signing.
                MTGuardLog.debug(MTGuardLog.TAG, "siua first cost:" + (endTimeMillis - MTGuard.sFirstLaunchTime));
            }
            // Example: a start of 1000 ms and an end of 1012 ms give a cost of 12, reported
            // through raptorFakeAPI with code 200.
            long cost = endTimeMillis - currentTimeMillis;
            MTGuardLog.debug(MTGuardLog.TAG, "add sig cost:" + cost);
            MTGlibInterface.raptorFakeAPI("v5_addSigProcessor", 200, cost);
            return requestUri;
        }
    }

    // Signing is skipped when the existing mtgsig header already holds an "a0" field.
    private static boolean isAddSign(Map<String, String> map) {
        // Defaults to true, so signing goes ahead unless a signature is positively found.
        boolean z = true;
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "edff101dc44775cffca8fe7b89388827", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "edff101dc44775cffca8fe7b89388827")).booleanValue();
        } else if (map == null) {
            // No header map means there is nothing to find, so the request is signed.
            return true;
        } else {
            try {
                String str = map.get("mtgsig");
                if (str != null) {
                    if (!str.isEmpty()) {
                        // Example: an mtgsig value of {"a0":"x",...} contains "a0": and returns
                        // false, while "{}" or an empty string returns true.
                        if (str.contains("\"a0\":")) {
                            z = false;
                        }
                        return z;
                    }
                }
                return true;
            } catch (Exception e) {
                // A map whose get fails is treated as unsigned, so signing proceeds.
                return true;
            }
        }
    }
}
