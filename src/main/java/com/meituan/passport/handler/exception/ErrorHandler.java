package com.meituan.passport.handler.exception;

/**
 * One link of a chain of error handlers: handleError takes the error and gives back what is left
 * of it (null once handled), which goes on to the next handler.
 */
public class ErrorHandler {

    private final ErrorHandler next;

    public ErrorHandler(ErrorHandler next) {
        this.next = next;
    }

    public Throwable handleError(Throwable error) {
        return error;
    }

    /**
     * Runs the error through this handler and the ones after it; returns what none handled.
     */
    public final Throwable handle(Throwable error) {
        Throwable rest = handleError(error);
        return rest != null && next != null ? next.handle(rest) : rest;
    }
}
