/*
 * A LifecycleOwner that exposes its LifecycleRegistry and the hooks LifecycleHelper calls:
 * releaseResources and clearObservers on bind or release, and onLifecycleDestroyed when a bound
 * owner is destroyed. It also declares state, result and request callbacks.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;

public interface LifecycleHost extends LifecycleOwner {

    void bindLifecycleOwner(LifecycleOwner owner);

    void releaseResources();

    void clearObservers();

    void onLifecycleDestroyed();

    LifecycleRegistry getLifecycleRegistry();

    @NonNull
    @Override
    Lifecycle getLifecycle();

    void onActivityResult2();

    void onRestoreState();

    void onSaveState();

    void onLoadComplete();

    void cancelRequests();

}
