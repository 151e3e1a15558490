package com.sankuai.waimai.mach.manager.download.exception;

import com.sankuai.waimai.mach.manager.exception.MachManagerException;

/**
 * A bundle download failure with its error code (and the HTTP status when the server answered).
 */
public class DownloadException extends MachManagerException {
    public final int httpCode;

    public DownloadException(int errorCode) {
        this(errorCode, 0);
    }

    public DownloadException(int errorCode, int httpCode) {
        super(errorCode, "bundle download failed: " + errorCode + (httpCode != 0 ? " (http " + httpCode + ")" : ""));
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
