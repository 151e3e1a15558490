/*
 * The checked exception base for bundle management, carrying an int error code beside its message.
 */
package com.sankuai.waimai.mach.manager.exception;

/**
 * Mach 模板管理（加载、缓存、下载）的异常，带错误码
 */
public class MachManagerException extends Exception {
    /**
     * Final and set once by the constructor; subclasses choose the code.
     */
    public final int errorCode;

    public MachManagerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
