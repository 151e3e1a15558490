/*
 * Carries a numeric download error code and an optional HTTP status. Constructors without an
 * explicit code use 18006, and getDetail formats code, status and message together.
 */
package com.meituan.android.common.aidata.ai.bundle.download.exception;

/**
 * 下载失败：错误码（18002 取消、18003 网络或服务端、18004 解压、18005 包无效、18006 其他、18007 MD5 不符）和 HTTP 状态码
 */
public class DownloadException extends Exception {

    private final int code;
    private final int httpCode;

    public DownloadException(Throwable cause) {
        this(cause, 18006);
    }

    public DownloadException(Throwable cause, int code) {
        // The message is copied from the cause, so it is null when the cause or its message is
        // null; httpCode stays 0.
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
        this.httpCode = 0;
    }

    public DownloadException(int code) {
        this(code, 0);
    }

    public DownloadException(int code, int httpCode) {
        // Example: code 18003 with http 404 gives "download error 18003, http 404"; an httpCode of
        // 0 is left out of the message.
        super("download error " + code + (httpCode != 0 ? ", http " + httpCode : ""));
        this.code = code;
        this.httpCode = httpCode;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return "code=" + code + ", httpCode=" + httpCode + ", message=" + getMessage();
    }
}
