package com.meituan.android.recce.exception;

/**
 * Receives the errors of a Recce page: the ones the bundle notifies and the ones the engine
 * catches.
 */
public interface RecceExceptionHandler {
    void handleNotifyError(int code, String msg, String extra);

    void handleException(int code, String info, Throwable throwable);
}
