/*
 * An unchecked exception that carries an integer error code with its message and, when given, the
 * throwable that caused it.
 */
package com.sankuai.waimai.mach.exception;

public class MachException extends RuntimeException {

    public int errorCode;

    public MachException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MachException(String message, Throwable throwable, int errorCode) {
        super(message, throwable);
        this.errorCode = errorCode;

    }
}
