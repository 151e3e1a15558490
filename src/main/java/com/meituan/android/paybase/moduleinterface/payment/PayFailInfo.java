/*
 * A serializable holder handed back with a failed payment result. Its fields are public, so
 * callers may set them directly as well as through the setters.
 */
package com.meituan.android.paybase.moduleinterface.payment;

import java.io.Serializable;

/**
 * Why a payment did not succeed: a message, an error code and extra data as JSON.
 */
public class PayFailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String msg;
    public String errorCodeString;
    public String extra;
    /**
     * Starts at -1 and has no setter here, so it changes only when a caller writes the public
     * field directly.
     */
    public int errorCode = -1;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public void setErrorCodeString(String errorCodeString) {
        this.errorCodeString = errorCodeString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
