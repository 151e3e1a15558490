package com.meituan.android.paybase.retrofit;

/**
 * Failure of a pay request as the server or a flow reports it: its code, its level (how the
 * error handlers show it), the server's error code text, the detail payload and a line under the
 * message (none is given).
 */
public class PayException extends Exception {

    private final int code;

    private final int level;

    private final String errorCodeStr;

    private final String detail;

    public PayException(int code, String message, int level, String errorCodeStr, String detail) {
        super(message);
        this.code = code;
        this.level = level;
        this.errorCodeStr = errorCodeStr;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public String getDetail() {
        return detail;
    }

    /** No request or flow in the tree gives a line under the message. */
    public String getSubMessage() {
        return null;
    }

    /** No request or flow in the tree gives a title over the message. */
    public String getTitle() {
        return null;
    }
}
