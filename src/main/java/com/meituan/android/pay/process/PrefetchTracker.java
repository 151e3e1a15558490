package com.meituan.android.pay.process;

/**
 * Takes the server's answer to a step of the pay and shows the page it asks for next.
 */
public interface PrefetchTracker {

    void process(Object result);

    void destroy();

    String getTag();
}
