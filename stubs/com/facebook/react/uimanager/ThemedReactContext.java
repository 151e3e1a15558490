// Stands in for React Native's ThemedReactContext: the served 0.20.1 lacks the public
// getCurrentActivity that the app's view managers call (later versions answer the current activity
// of the application context, as here) and the fork's b(), the root view the context was made for
// (the fork's root view ForkReactRootView; null for any other); the other members are 0.20.1's.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.ForkReactRootView;

import com.facebook.react.bridge.CurrentActivityAccess;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    private final ReactApplicationContext mReactApplicationContext;
    private final ForkReactRootView mRootView;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        this(reactApplicationContext, base, null);
    }

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base, ForkReactRootView rootView) {
        super(base);
        initializeWithInstance(reactApplicationContext.getCatalystInstance());
        mReactApplicationContext = reactApplicationContext;
        mRootView = rootView;
    }

    public ForkReactRootView b() {
        return mRootView;
    }

    @Override
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mReactApplicationContext.addLifecycleEventListener(listener);
    }

    @Override
    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mReactApplicationContext.removeLifecycleEventListener(listener);
    }

    public Activity getCurrentActivity() {
        return CurrentActivityAccess.of(mReactApplicationContext);
    }
}
