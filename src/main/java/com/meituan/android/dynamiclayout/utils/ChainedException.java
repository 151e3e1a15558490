package com.meituan.android.dynamiclayout.utils;

/**
 * An exception of the layout engine that keeps the exception that caused it.
 */
public class ChainedException extends Exception {

    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
