package com.sankuai.titans.protocol.utils;

/**
 * The container's answer to an SSL error of a page: go on loading or stop.
 */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
