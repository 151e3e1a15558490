package com.meituan.msc.modules.api;

/**
 * A container call that failed with one of the MSC error codes (see MscErrorCodes).
 */
public class ApiException2 extends Exception {
    private final int code;

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
