package com.meituan.msc.jse.bridge;

/**
 * What the renderer asks of the page runtime that hosts it: exception handling and the
 * runtime's switches.
 */
public interface IRuntimeDelegate {
    void handleException(Exception e);

    boolean allowTouchEventIntercept();

    String getAppId();

    String getPagePath();

    /**
     * Sends a message about the page to the container's log report.
     */
    void reportMessage(String msg);
}
