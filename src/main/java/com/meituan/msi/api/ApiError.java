package com.meituan.msi.api;

/**
 * The error code that a failed msi call reports.
 */
public class ApiError {
    public final int code;

    public ApiError(int code) {
        this.code = code;
    }

    public static ApiError of(int code) {
        return new ApiError(code);
    }

    public int getCode() {
        return code;
    }
}
