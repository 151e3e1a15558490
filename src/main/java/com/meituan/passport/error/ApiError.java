package com.meituan.passport.error;

/**
 * An error the passport server answered a request with: its code and message.
 */
public class ApiError {

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
