package com.sankuai.waimai.mach.manager.download.exception;

/**
 * A bundle download failure with its error code (and the HTTP status when the server answered).
 */
public class DownloadException extends Exception {
    public final int errorCode;
    public final int httpCode;

    public DownloadException(int errorCode) {
        this(errorCode, 0);
    }

    public DownloadException(int errorCode, int httpCode) {
        super("bundle download failed: " + errorCode + (httpCode != 0 ? " (http " + httpCode + ")" : ""));
        this.errorCode = errorCode;
        this.httpCode = httpCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
