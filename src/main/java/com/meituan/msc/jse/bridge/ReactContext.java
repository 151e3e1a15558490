package com.meituan.msc.jse.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

/**
 * The context of a rendered page: the host context and the page runtime that it reports to.
 */
public class ReactContext extends ContextWrapper {
    private final IRuntimeDelegate runtimeDelegate;
    private MessageQueueThread jsMessageQueueThread;
    private MessageQueueThread nativeModulesMessageQueueThread;
    private UIImplementation uiImplementation;
    private UIManagerModule uiManagerModule;
    private BlinkNodeManager blinkNodeManager;

    public ReactContext(Context base, IRuntimeDelegate runtimeDelegate) {
        super(base);
        this.runtimeDelegate = runtimeDelegate;
    }

    public IRuntimeDelegate getRuntimeDelegate() {
        return runtimeDelegate;
    }

    /**
     * The screen the page is shown in, as the page runtime knows it; null without a runtime.
     */
    public Activity getCurrentActivity() {
        return runtimeDelegate != null ? runtimeDelegate.getCurrentActivity() : null;
    }

    public boolean hasActiveCatalystInstance() {
        return runtimeDelegate.hasActiveCatalystInstance();
    }

    /**
     * The page's shadow tree and views, as its renderer set them; null before.
     */
    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    public void setUIImplementation(UIImplementation uiImplementation) {
        this.uiImplementation = uiImplementation;
    }

    /**
     * The page's UI module over that implementation, as its renderer set it beside it; null before.
     */
    public UIManagerModule getUIManagerModule() {
        return uiManagerModule;
    }

    public void setUIManagerModule(UIManagerModule uiManagerModule) {
        this.uiManagerModule = uiManagerModule;
    }

    /**
     * The manager of the page's blink nodes, which the UI module makes once the page turns out to be
     * a blink page; null for any other page.
     */
    public BlinkNodeManager getBlinkNodeManager() {
        return blinkNodeManager;
    }

    public void setBlinkNodeManager(BlinkNodeManager blinkNodeManager) {
        this.blinkNodeManager = blinkNodeManager;
    }

    /**
     * Posts the runnable to the UI queue, the main thread.
     */
    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    /**
     * Takes the JS and native-modules threads of the page runtime's queues.
     */
    public void initializeMessageQueueThreads(ReactQueueConfiguration queueConfig) {
        jsMessageQueueThread = queueConfig.getJSQueueThread();
        nativeModulesMessageQueueThread = queueConfig.getNativeModulesQueueThread();
    }

    public Looper getJSLooper() {
        return jsMessageQueueThread.getLooper();
    }

    public Looper getNativeModulesLooper() {
        return nativeModulesMessageQueueThread.getLooper();
    }

    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArraySet<>();

    /**
     * The listener hears of the host screen's resume, pause and destroy from now on.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.remove(listener);
    }

    public void onHostResume() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }

    /**
     * The page is gone: each listener hears of the host's destroy, then none is kept. (Newer
     * platforms' {@code ContextWrapper} has a method of this name; the page's context is released
     * here instead.)
     */
    public void destroy() {
        onHostDestroy();
        lifecycleEventListeners.clear();
    }

    /**
     * Posts the runnable to the native-modules (shadow) thread of the page runtime's queues.
     */
    public void runOnNativeModulesQueueThread(Runnable runnable) {
        nativeModulesMessageQueueThread.runOnQueue(runnable);
    }

    /**
     * Runs the callable on the native-modules (shadow) thread; its result comes through the future.
     */
    public <T> Future<T> callOnNativeModulesQueueThread(Callable<T> callable) {
        return nativeModulesMessageQueueThread.callOnQueue(callable);
    }

    /**
     * Posts the runnable to the JS thread of the page runtime's queues.
     */
    public void runOnJSQueueThread(Runnable runnable) {
        jsMessageQueueThread.runOnQueue(runnable);
    }

    public void assertOnUiQueueThread() {
        UiThreadUtil.assertOnUiThread();
    }

    public boolean isOnNativeModulesQueueThread() {
        return nativeModulesMessageQueueThread.isOnThread();
    }

    public void assertOnNativeModulesQueueThread() {
        nativeModulesMessageQueueThread.assertIsOnThread();
    }

    /**
     * The page script's module of the type, from the page runtime.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsModuleClass) {
        return runtimeDelegate.getJSModule(jsModuleClass);
    }
}
