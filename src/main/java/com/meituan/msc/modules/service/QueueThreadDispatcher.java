/*
 * Routes work to one of three message queue threads (UI, JS and native modules), which are taken
 * from a queue configuration at construction. The runOn...Thread methods run the work inline when
 * the caller is already on the target thread and otherwise post it. The runOn...Queue methods
 * always post, so the work runs after anything already queued, even when they are called from that
 * thread.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;

public class QueueThreadDispatcher implements ModuleThreads {

    public MessageQueueThread uiThread;
    public MessageQueueThread nativeModulesThread;
    public MessageQueueThread jsThread;

    /**
     * All three threads are read once here. The configuration must already hold them, because
     * every method dereferences these fields without a null check.
     */
    public QueueThreadDispatcher(ReactQueueConfiguration queueConfig) {
        uiThread = queueConfig.getUIQueueThread();
        jsThread = queueConfig.getJSQueueThread();
        nativeModulesThread = queueConfig.getNativeModulesQueueThread();
    }

    @Override
    public void runOnJsThread(Runnable work) {
        if (jsThread.isOnThread()) {
            work.run();
        } else {
            jsThread.runOnQueue(work);
        }
    }

    @Override
    public void runOnNativeModulesThread(Runnable work) {
        if (nativeModulesThread.isOnThread()) {
            work.run();
        } else {
            nativeModulesThread.runOnQueue(work);
        }
    }

    @Override
    public void runOnUiThread(Runnable work) {
        if (uiThread.isOnThread()) {
            work.run();
        } else {
            uiThread.runOnQueue(work);
        }
    }

    @Override
    public void runOnUiQueue(Runnable work) {
        uiThread.runOnQueue(work);
    }

    @Override
    public void runOnJsQueue(Runnable work) {
        jsThread.runOnQueue(work);
    }

    @Override
    public boolean isOnNativeModulesThread() {
        return nativeModulesThread.isOnThread();
    }

    @Override
    public void runOnNativeModulesQueue(Runnable work) {
        nativeModulesThread.runOnQueue(work);
    }

    @Override
    public boolean isOnUiThread() {
        return uiThread.isOnThread();
    }

    @Override
    public boolean isOnJsThread() {
        return jsThread.isOnThread();
    }
}
