package com.meituan.msc.jse.bridge;

/**
 * A runnable whose exception goes to the page runtime's exception handling instead of the thread it runs on.
 */
public abstract class GuardedRunnable implements Runnable {
    private final ReactContext reactContext;

    public GuardedRunnable(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public final void run() {
        try {
            runGuarded();
        } catch (RuntimeException e) {
            reactContext.getRuntimeDelegate().handleException(e);
        }
    }

    public abstract void runGuarded();
}
