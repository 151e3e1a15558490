/*
 * Unchecked exception that always requires a message and a cause.
 */
package com.sankuai.meituan.retrofit2.exception;

public final class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);

    }
}
