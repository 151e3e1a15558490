package com.android.meituan.multiprocess.exception;

/**
 * Thrown by the cross-process calls; also builds their error texts.
 */
public class ErrorMessages extends Exception {

    public ErrorMessages(String message) {
        super(message);
    }

    public static String buildNoTransferMessage(String className) {
        return "no transfer registered for " + className;
    }
}
