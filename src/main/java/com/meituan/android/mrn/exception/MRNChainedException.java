/*
 * Unchecked exception carrying a message plus the throwable that caused it.
 */
package com.meituan.android.mrn.exception;

public class MRNChainedException extends RuntimeException {

    public MRNChainedException(String message, Throwable exception) {
        super(message, exception);
    }
}
