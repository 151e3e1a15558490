/*
 * Keeps one LifecycleRegistry per LifecycleHost in a WeakCache and offers a guarded way to observe
 * an owner. LifecycleHelper reads and evicts cache entries through getRegistry and removeRegistry.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import android.arch.lifecycle.Lifecycle.State;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.meituan.android.pay.base.utils.cache.WeakCache;
import com.meituan.robust.ChangeQuickRedirect;

public class LifecycleRegistries {

    public static ChangeQuickRedirect changeQuickRedirect;

    // one registry per host, created on first access
    public static final WeakCache<LifecycleHost, LifecycleRegistry> registries =
            WeakCache.create(LifecycleRegistry::new);

    public static boolean addObserverIfInitialized(LifecycleOwner owner, LifecycleObserver observer) {

        // isAtLeast(INITIALIZED) holds for every state except DESTROYED, so the observer is added
        // unless an argument is null or the owner is destroyed. The return value reports whether
        // it was added.
        if (owner != null && observer != null &&
                owner.getLifecycle().getCurrentState().isAtLeast(State.INITIALIZED)) {
            owner.getLifecycle().addObserver(observer);
            return true;
        }
        return false;
    }

    public static LifecycleRegistry getRegistry(LifecycleHost host) {
        return registries.load(host);
    }

    public static void removeRegistry(LifecycleHost host) {
        registries.remove(host);
    }
}
