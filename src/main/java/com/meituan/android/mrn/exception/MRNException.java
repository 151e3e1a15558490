/*
 * Unchecked exception pairing a descriptive message with an underlying cause throwable.
 */
package com.meituan.android.mrn.exception;

public class MRNException extends RuntimeException {
    public MRNException(String message, Throwable exception) {
        super(message, exception);
    }
}
