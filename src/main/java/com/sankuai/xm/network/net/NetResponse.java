/*
 * Holds the outcome of one network call as public mutable fields: payload text, headers, elapsed
 * time, an error code with its message, and a retry count. Nothing is validated, so errorCode
 * starts at 0 and the references start at null.
 */
package com.sankuai.xm.network.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NetResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
    public Map<String, String> headers;
    public long elapsedTime;
    public int errorCode;
    public String errorMessage;
    public int retryCount;

    /**
     * Sets retryCount to -1 instead of the int default 0. When PatchProxy takes the call, the body
     * is skipped and retryCount stays 0.
     */
    public NetResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14949107)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14949107);
        } else {
            this.retryCount = -1;
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getData() {
        return this.data;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Stores the value as given, with no unit conversion and no range check; the parameter name
     * differs from the field it sets.
     */
    public void setElapsedTime(long networkTime) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(networkTime)}, this, changeQuickRedirect, 8216266)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(networkTime)}, this, changeQuickRedirect, 8216266);
        } else {
            this.elapsedTime = networkTime;
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
