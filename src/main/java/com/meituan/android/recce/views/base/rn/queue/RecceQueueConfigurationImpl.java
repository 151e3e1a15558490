/*
 * Builds both queues from one spec with a shared exception dispatcher, and holds them for the
 * context's lifetime.
 */
package com.meituan.android.recce.views.base.rn.queue;

import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;

public class RecceQueueConfigurationImpl implements RecceQueueConfiguration {
    private final RecceMessageQueueThread uiQueueThread;
    private final RecceMessageQueueThread nativeModulesQueueThread;

    private RecceQueueConfigurationImpl(RecceMessageQueueThread uiQueueThread,
                                        RecceMessageQueueThread nativeModulesQueueThread) {
        this.uiQueueThread = uiQueueThread;
        this.nativeModulesQueueThread = nativeModulesQueueThread;
    }

    public static RecceQueueConfigurationImpl create(RecceQueueConfigurationSpec spec,
                                                     RecceInnerExceptionDispatcher dispatcher) {
        // The UI queue is made first; with the default spec, it wraps the main looper and native
        // modules get a new HandlerThread.
        return new RecceQueueConfigurationImpl(
                RecceMessageQueueThread.create(spec.getUIQueueThreadSpec(), dispatcher),
                RecceMessageQueueThread.create(spec.getNativeModulesQueueThreadSpec(), dispatcher));
    }

    @Override
    public RecceMessageQueueThread getUIQueueThread() {
        return uiQueueThread;
    }

    @Override
    public RecceMessageQueueThread getNativeModulesQueueThread() {
        return nativeModulesQueueThread;
    }

    @Override
    public void destroy() {
        // Only the native-modules queue is quit; the UI queue, the main looper by default, keeps
        // running.
        nativeModulesQueueThread.quitSynchronous();
    }
}
