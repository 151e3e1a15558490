/*
 * Keeps process-wide, lazily built dependencies for the locating code: an error handler, a master
 * locator, a geocoder and a location loader factory. Callers register one LazyHolder per
 * dependency through the static setters. Each getter returns null until its holder is set, and
 * otherwise returns the holder's value, which is built on first access. Every getter, and
 * LazyHolder.get, first asks PatchProxy whether changeQuickRedirect takes the call; if it does,
 * the dispatched result is returned and the body does not run.
 */
package com.sankuai.android.spawn;

import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.ErrorHandler;

/**
 * locator依赖的模块注册表
 *
 */
public class LocatorRegistry {

    public static final String apiKey = "YOUR_API_KEY";

    /**
     * These fields are shared by the whole process, and setting a new holder replaces the old one
     * together with any instance it had built.
     */
    public static LazyHolder<ErrorHandler> utilsHolder;
    public static LazyHolder<MasterLocator> masterLocatorHolder;
    public static LazyHolder<GeoCoder> geoCoderHolder;
    public static LazyHolder<LocationLoaderFactory> loaderFactoryHolder;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean enabled = true;

    public static ErrorHandler getUtils() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This static method passes an empty argument array and a null target; when the redirect
        // supports the call, its result is returned and the holder is never touched.
        if (PatchProxy.isSupport(args, null, redirect, 4008872)) {
            return (ErrorHandler) PatchProxy.accessDispatch(args, null, redirect, 4008872);
        }
        // Returns null when no holder has been registered; the first call on a set holder runs its
        // create().
        return utilsHolder == null ? null : utilsHolder.get();
    }

    public static void setUtilsHolder(LazyHolder<ErrorHandler> holder) {
        // This is a plain, unsynchronized write, so getters on other threads may keep seeing the
        // previous holder for a while.
        utilsHolder = holder;
    }

    public static MasterLocator getMasterLocator() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8620416)) {
            return (MasterLocator) PatchProxy.accessDispatch(args, null, redirect, 8620416);
        }
        return masterLocatorHolder == null ? null : masterLocatorHolder.get();
    }

    public static void setMasterLocatorHolder(LazyHolder<MasterLocator> holder) {
        masterLocatorHolder = holder;
    }

    public static GeoCoder getGeoCoder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1740622)) {
            return (GeoCoder) PatchProxy.accessDispatch(args, null, redirect, 1740622);
        }
        return geoCoderHolder == null ? null : geoCoderHolder.get();
    }

    public static void setGeoCoderHolder(LazyHolder<GeoCoder> holder) {
        geoCoderHolder = holder;
    }

    public static LocationLoaderFactory getLoaderFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3753564)) {
            return (LocationLoaderFactory) PatchProxy.accessDispatch(args, null, redirect, 3753564);
        }
        return loaderFactoryHolder == null ? null : loaderFactoryHolder.get();
    }

    public static void setLoaderFactoryHolder(LazyHolder<LocationLoaderFactory> holder) {
        loaderFactoryHolder = holder;
    }

    /**
     * 延迟加载容器
     *
     * @param <T> 泛型对象
     */
    public static abstract class LazyHolder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Volatile so that a value published by create() on one thread is seen fully built by
         * threads that read it without taking the lock.
         */
        public volatile T value;

        /**
         * 实现真正的创建逻辑，在外部被调用到时，在线程安全的前提下只调用一次
         *
         * @return 创建的对象
         */
        public abstract T create();

        /**
         * Uses double-checked locking: once value is set, the lock is skipped, and the recheck
         * inside synchronized(this) stops two threads that both saw null from both calling
         * create(). If create() returns null, value stays null and create() runs again on the next
         * call.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9762415)) {
                return (T) PatchProxy.accessDispatch(args, this, redirect, 9762415);
            }
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = create();
                    }
                }
            }
            return value;
        }
    }
}
