/*
 * Mutable holder for the metrics of one HTTP request: error code, connect and redirect counts,
 * response code and a ratio, each read and written through plain getters and setters.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单次Http请求的metrics数据，
 */
public class NetSampleMetrics {
    /**
     * When PatchProxy.isSupport finds a redirect for a method, accessDispatch runs it instead and
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorCode;
    public int connectCount;
    public int redirectCount;
    public int responseCode;
    public double ratio;

    public NetSampleMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12671944)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12671944);
            return;
        }
        // -1 marks each metric as not yet set, which sets it apart from a real zero; if the
        // constructor is redirected, the fields keep Java's default 0 instead.
        responseCode = -1;
        redirectCount = -1;
        connectCount = -1;
        ratio = -1.0;
        errorCode = -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public int getRedirectCount() {
        return redirectCount;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public double getRatio() {
        return ratio;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public void setRedirectCount(int redirectCount) {
        this.redirectCount = redirectCount;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Only this setter goes through the patch check; the other setters assign directly.
     */
    public void setRatio(double ratio) {
        if (PatchProxy.isSupport(new Object[]{new Double(ratio)}, this, changeQuickRedirect, 9467831)) {
            PatchProxy.accessDispatch(new Object[]{new Double(ratio)}, this, changeQuickRedirect, 9467831);
            return;
        }
        this.ratio = ratio;
    }
}
