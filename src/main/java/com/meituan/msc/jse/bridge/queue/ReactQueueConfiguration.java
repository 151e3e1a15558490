package com.meituan.msc.jse.bridge.queue;

/**
 * The UI, JS and native-modules queues of a page runtime.
 */
public interface ReactQueueConfiguration {
    MessageQueueThread getUIQueueThread();

    MessageQueueThread getNativeModulesQueueThread();

    MessageQueueThread getJSQueueThread();

    void destroy();
}
