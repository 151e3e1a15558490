package com.meituan.passport.exception;

import java.io.IOException;

/**
 * A failed passport request: the server's error code, the error type name and the data that
 * came with it (for example the ticket of a follow-up verification).
 */
public class ApiException extends IOException {

    public final int code;

    public final String type;

    public String data;
    /** A further message a presenter attaches, such as how often the password was wrong. */
    public String extraMessage;

    public ApiException(String message, int code, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public ApiException(String message, Throwable cause, int code, String type) {
        super(message, cause);
        this.code = code;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", type=" + type + ", message=" + getMessage() + "}";
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
