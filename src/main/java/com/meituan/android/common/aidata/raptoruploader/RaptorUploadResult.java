/*
 * Exception that carries a message and a public error code; the one-argument constructor leaves
 * the code null.
 */
package com.meituan.android.common.aidata.raptoruploader;

/**
 * 上报用的错误结果：一段说明加一个错误码
 */
public class RaptorUploadResult extends Exception {

    public String errorCode;

    public RaptorUploadResult(String message) {
        super(message);
    }

    public RaptorUploadResult(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
