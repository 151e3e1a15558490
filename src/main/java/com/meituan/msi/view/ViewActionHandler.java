/*
 * Declares a handler that checks whether it applies to a scheduler and reacts to actions, requests
 * and results.
 */
package com.meituan.msi.view;

public interface ViewActionHandler {
    void onAction(IdleTaskScheduler idleTaskScheduler, EventBus eventBus);

    boolean canHandle(IdleTaskScheduler idleTaskScheduler);

    boolean onResult(String str, int i);

    void onRequest(IdleTaskScheduler idleTaskScheduler, FirstFrameFilter firstFrameFilter, EventBus eventBus);
}
