/*
 * Unchecked exception that wraps another throwable as its only cause.
 */
package com.meituan.android.mrn.exception;

/**
 * Holds an arbitrary exception
 */
public class MRNCauseException extends RuntimeException {

    public MRNCauseException(Throwable throwable) {
        super(throwable);
    }
}
