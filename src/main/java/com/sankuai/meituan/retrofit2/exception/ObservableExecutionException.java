package com.sankuai.meituan.retrofit2.exception;

/**
 * The error an Observable call reports when executing the call threw; getCause() is what was
 * thrown.
 */
public class ObservableExecutionException extends ExecutionException {

    public ObservableExecutionException(Throwable cause) {
        super(cause);
    }
}
