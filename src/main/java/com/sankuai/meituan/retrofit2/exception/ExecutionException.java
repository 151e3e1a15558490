package com.sankuai.meituan.retrofit2.exception;

/**
 * A call failed while it was executed; the cause is the error that the transport, an interceptor
 * or a converter raised.
 */
public class ExecutionException extends RuntimeException {

    public ExecutionException(Throwable cause) {
        super(cause);
    }

    public ExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
