package com.meituan.snare.core;

/**
 * Receives a crash caught by the handlers, with the thread it happened on.
 */
public interface ExceptionListener {

    void onException(Thread thread, Throwable throwable);
}
