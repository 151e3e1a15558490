package com.meituan.passport.handler.exception;

import com.meituan.passport.exception.ApiException;

/**
 * A link of the chain that takes a failed request's error after its resume steps: a link that
 * handles the error stops the chain, else the error goes on to the next link.
 */
public abstract class ExceptionHandler {

    ExceptionHandler next;

    /**
     * Answers whether this link handled the error.
     */
    protected abstract boolean handleException(Throwable error);

    public final void handle(Throwable error) {
        if (!handleException(error) && next != null) {
            next.handle(error);
        }
    }

    public static void link(ExceptionHandler handler, ExceptionHandler next) {
        handler.next = next;
    }

    public static ApiException toApiException(Throwable error) {
        return error instanceof ApiException ? (ApiException) error : null;
    }
}
