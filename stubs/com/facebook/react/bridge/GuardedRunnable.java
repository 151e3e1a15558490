// Stands in for React Native's GuardedRunnable (later versions; the served 0.20.1 lacks it): a
// task whose runtime failure goes to the React context's exception handler.
package com.facebook.react.bridge;

public abstract class GuardedRunnable implements Runnable {

    private final ReactContext mReactContext;

    public GuardedRunnable(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public final void run() {
        try {
            runGuarded();
        } catch (RuntimeException e) {
            mReactContext.handleException(e);
        }
    }

    public abstract void runGuarded();
}
