package com.dianping.base.push.pushservice;

/**
 * Receives the push service's log lines, to write them to the app's log store.
 */
public interface OnPushLoganListener {

    void logWithTag(String tag, String msg);

    void log(String msg);

    void init();
}
