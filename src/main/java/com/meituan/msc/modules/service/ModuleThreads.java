package com.meituan.msc.modules.service;

/**
 * The threads that a module's work runs on: the UI, JS and native-modules threads. The
 * {@code runOn...Thread} calls run the work at once when already on that thread; the
 * {@code runOn...Queue} calls always queue it.
 */
public interface ModuleThreads {
    void runOnJsThread(Runnable work);

    void runOnNativeModulesThread(Runnable work);

    void runOnUiThread(Runnable work);

    void runOnUiQueue(Runnable work);

    void runOnJsQueue(Runnable work);

    boolean isOnNativeModulesThread();

    void runOnNativeModulesQueue(Runnable work);

    boolean isOnUiThread();

    boolean isOnJsThread();
}
