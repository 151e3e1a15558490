package com.meituan.msc.devsupport.packagerconnection;

/**
 * Answers one request, either with a result or with an error object.
 */
public interface PackagerMessageHandler {

    void onResponse(Object result);

    void onError(Object error);
}
