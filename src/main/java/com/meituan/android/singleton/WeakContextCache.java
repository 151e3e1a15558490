/*
 * Keeps one value per Context, built by the subclass's create on first request and stored in a
 * WeakHashMap whose Context keys are held weakly. create receives only a WeakReference to the
 * context. get holds the instance lock across lookup, create and put, so two threads asking for
 * the same context cannot both store a value.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * @brief 每个context在内存缓存里面维护独有的一个数据。弱引用的包装
 */
public abstract class WeakContextCache<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakHashMap<Context, T> cache;

    public WeakContextCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WeakContextCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12878892)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12878892);
            return;
        }
        this.cache = new WeakHashMap<Context, T>();
    }

    public T get(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = WeakContextCache.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8869274)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8869274);
        }
        // A null context throws IllegalArgumentException before the lock is taken.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        synchronized (this) {
            T value = cache.get(context);
            if (value == null) {
                WeakReference<Context> weakContext = new WeakReference<Context>(context);
                value = create(weakContext);
                // A null from create is not cached, so the next get for that context calls create
                // again.
                if (value != null) {
                    cache.put(context, value);
                }
            }
            return value;
        }
    }

    public abstract T create(WeakReference<Context> weakContext);
}
