package com.meituan.msc.jse.bridge;

/**
 * What the renderer asks of the page runtime that hosts it: exception handling and the
 * runtime's switches.
 */
public interface IRuntimeDelegate {
    void handleException(Exception e);

    boolean allowTouchEventIntercept();
}
