/*
 * Holds the UI, JS and native-modules queues of a runtime, each made by
 * MessageQueueThreadImpl.create with the same exception handler. The UI queue always uses the
 * main-thread spec, while the other two follow the given spec. Since create accepts only the
 * main-thread type, all three queues post to the main looper.
 */
package com.meituan.msc.jse.bridge.queue;

/**
 * The UI, JS and native-modules queues of a runtime, made once from its spec.
 */
public class ReactQueueConfigurationImpl implements ReactQueueConfiguration {
    private final MessageQueueThreadImpl uiQueueThread;
    private final MessageQueueThreadImpl jsQueueThread;
    private final MessageQueueThreadImpl nativeModulesQueueThread;

    private ReactQueueConfigurationImpl(MessageQueueThreadImpl uiQueueThread, MessageQueueThreadImpl jsQueueThread,
                                        MessageQueueThreadImpl nativeModulesQueueThread) {
        this.uiQueueThread = uiQueueThread;
        this.jsQueueThread = jsQueueThread;
        this.nativeModulesQueueThread = nativeModulesQueueThread;
    }

    public static ReactQueueConfigurationImpl create(ReactQueueConfigurationSpec spec,
                                                     QueueThreadExceptionHandler exceptionHandler) {
        // A spec naming any other thread type makes create throw a RuntimeException here, so no
        // configuration is made.
        return new ReactQueueConfigurationImpl(
                MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), exceptionHandler),
                MessageQueueThreadImpl.create(spec.getJSQueueThreadSpec(), exceptionHandler),
                MessageQueueThreadImpl.create(spec.getNativeModulesQueueThreadSpec(), exceptionHandler));
    }

    @Override
    public MessageQueueThread getUIQueueThread() {
        return uiQueueThread;
    }

    @Override
    public MessageQueueThread getNativeModulesQueueThread() {
        return nativeModulesQueueThread;
    }

    @Override
    public MessageQueueThread getJSQueueThread() {
        return jsQueueThread;
    }

    /**
     * Pending work of the queues is dropped; the main looper itself is never quit.
     */
    @Override
    public void destroy() {
        // The UI queue is left running, so work posted to it still runs after destroy.
        jsQueueThread.quitSynchronous();
        nativeModulesQueueThread.quitSynchronous();
    }
}
