/*
 * Mutable holder for an error's integer code, message and detail, as returned by ViewFactory's
 * error getters.
 */
package com.meituan.android.sakbus.service;

public class ErrorInfo {
    public int code;
    public String message;
    public String detail;

    public ErrorInfo(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
