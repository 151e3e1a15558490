/*
 * Provides a context's UI and native-modules queues, and tears them down.
 */
package com.meituan.android.recce.views.base.rn.queue;

public interface RecceQueueConfiguration {
    RecceMessageQueueThread getUIQueueThread();

    RecceMessageQueueThread getNativeModulesQueueThread();

    void destroy();
}
