/*
 * Lifecycle observer whose method the lifecycle library calls when its owner reaches the
 * ON_DESTROY event.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface OnDestroy extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
}
