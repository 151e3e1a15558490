package com.meituan.msc.jse.bridge.queue;

/**
 * Takes the exceptions thrown by the work run on a {@link MessageQueueThread}.
 */
public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
