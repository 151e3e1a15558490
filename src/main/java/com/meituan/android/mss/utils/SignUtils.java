package com.meituan.android.mss.utils;

import com.meituan.android.mss.CoreConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsCredentials;
import com.meituan.android.mss.Transformer;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SignProvider {
        String get(String path);
    }

    public interface StsProvider {
        MssSTSModel get();
    }

    /**
     * Builds a provider that signs a path through the transformer and reports how long the signing
     * took.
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

                    // Only durations under the configured timeout, in seconds, are reported, so
                    // hung or failed calls don't skew the timing data.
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

    /**
     * Builds a provider that fetches STS credentials and reports the time taken, using the same
     * timeout filter as signing.
     */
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
                // On failure the caller gets a model with three empty strings, never null, so it
                // has to check for empty values itself.
                return new MssSTSModel("", "", "");
            }
        };
    }
}
