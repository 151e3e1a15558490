/*
 * Checked exception for IO-queue task failures, carrying a numeric error code alongside the
 * message.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

/**
 * ioq队列任务异常
 */
public class IoqException extends Exception {
    /**
     * 预定义的错误码
     */
    public static final int DEFAULT_ERROR_CODE = 10001;
    /**
     * 错误码
     */
    public int errorCode;

    /**
     * errorMsg becomes the exception message.
     */
    public IoqException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
