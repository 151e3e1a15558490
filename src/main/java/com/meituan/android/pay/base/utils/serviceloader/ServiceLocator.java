/*
 * Finds service implementations through ServiceRegistry.loadServices by interface and optional
 * name, and keeps named lookups in two levels of ConcurrentCache. getCachedService loads, or
 * creates, one ServiceHolder per interface from serviceCache, and that holder's own cache calls
 * getNamedService the first time each name is requested. getService and getNamedService query the
 * registry on every call and keep nothing.
 */
package com.meituan.android.pay.base.utils.serviceloader;

import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.function.ArrayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class ServiceLocator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by interface; the constructor reference lets the cache build a ServiceHolder from the
     * requested key itself.
     */
    public static final ConcurrentCache<Class<?>,ServiceHolder> serviceCache = ConcurrentCache.create(ServiceHolder::new);

    // Caches the implementations of one service interface by name
    public static class ServiceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ConcurrentCache<String,Object> cache;
        public Class<?> serviceClass;

        public ServiceHolder(Class<?> serviceClass){
            Object[] args = {serviceClass};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12714356)) {
                PatchProxy.accessDispatch(args, this, redirect, 12714356);
                return;
            }
            // The factory reads serviceClass only when load runs, so assigning the field on the
            // next line is enough as long as nothing is loaded inside the constructor.
            this.cache = ConcurrentCache.create(this::createService);
            this.serviceClass = serviceClass;
        }

        private Object createService(String name){
            Object[] args = {name};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14724667)) {
                return PatchProxy.accessDispatch(args, this, redirect, 14724667);
            }
            return getNamedService(serviceClass,name);
        }

        public Object lookup(String name){
            Object[] args = {name};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16027067)) {
                return PatchProxy.accessDispatch(args, this, redirect, 16027067);
            }
            return cache.load(name);
        }
    }

    public static <T> T getNamedService(Class<T> serviceClass, String name){
        Object[] args = {serviceClass, name};
        ChangeQuickRedirect redirect = ServiceLocator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 598639)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 598639);
        }
        List<T> list = ServiceRegistry.loadServices(serviceClass,name);
        // A result is returned only when ArrayUtils.hasSize(list, 1) accepts the list, and then it
        // is the first element; otherwise the caller gets null.
        if(ArrayUtils.hasSize(list,1)){
            return list.get(0);
        }
        return null;
    }

    public static <T> T getService(Class<T> serviceClass){
        Object[] args = {serviceClass};
        ChangeQuickRedirect redirect = ServiceLocator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9069646)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 9069646);
        }
        // Passes a null name where getNamedService passes the caller's name, and caches nothing,
        // so each call queries ServiceRegistry again.
        List<T> list = ServiceRegistry.loadServices(serviceClass,null);
        if(ArrayUtils.hasSize(list,1)){
            return list.get(0);
        }
        return null;
    }

    // Looks the service up once per class and name, then serves it from the cache
    public static <T> T getCachedService(Class<T> serviceClass, String name){
        Object[] args = {serviceClass, name};
        ChangeQuickRedirect redirect = ServiceLocator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14789422)) {
            return (T) PatchProxy.accessDispatch(args, null, redirect, 14789422);
        }
        ServiceHolder holder = serviceCache.load(serviceClass);
        // The unchecked cast matches T because this holder was created for this same serviceClass,
        // and its values come from getNamedService with that class.
        return (T) holder.lookup(name);
    }

}
