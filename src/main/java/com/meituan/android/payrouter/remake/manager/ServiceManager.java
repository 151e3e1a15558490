/*
 * Keeps one registry of value stores per owner object, and within each registry one
 * LatestValueStore per class, created on first request. getInstance maps an owner to its manager
 * through a weak map. getProvider and getService return the store for a class, and getNamedService
 * passes that same store through forTag. broadcast sends one tag to removeByTag on every store the
 * manager holds. The two maps are the only state, and nothing here removes a store once it has
 * been created.
 */
package com.meituan.android.payrouter.remake.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per-owner registry of value stores, keyed by class.
 */
public class ServiceManager {
    /**
     * When PatchProxy.isSupport accepts this field for a method, that method hands its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owners are held weakly, so an owner's manager can drop out of this map once the owner is no
     * longer strongly reachable elsewhere; keys are matched by the owner's equals and hashCode.
     */
    public static final Map<Object, ServiceManager> instances = new WeakHashMap<Object, ServiceManager>();

    /**
     * One store per class key, filled lazily by getProvider and scanned by broadcast.
     */
    public Map<Class<?>, LatestValueStore<?>> providers;

    public ServiceManager() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5016636)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5016636);
            return;
        }
        providers = new HashMap<Class<?>, LatestValueStore<?>>();
    }

    public static ServiceManager getInstance(Object object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6148577)) {
            return (ServiceManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6148577);
        }
        // A null owner gets a new manager that is never stored, so two calls with null never share
        // stores.
        if (object == null) {
            return new ServiceManager();
        }
        ServiceManager manager = instances.get(object);
        // The first request for an owner creates and registers its manager; later calls with an
        // equal owner return that same instance.
        if (manager == null) {
            manager = new ServiceManager();
            instances.put(object, manager);
        }
        return manager;
    }

    public final <T> LatestValueStore<T> getProvider(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14178300)) {
            return (LatestValueStore) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14178300);
        }
        // Raw types are used here, but the store is built with cls and keyed under cls, so the
        // unchecked return matches the requested class.
        LatestValueStore provider = providers.get(cls);
        if (provider == null) {
            provider = new LatestValueStore(cls);
            providers.put(cls, provider);
        }
        return provider;
    }

    public void broadcast(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5412823)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5412823);
            return;
        }
        // Every store gets removeByTag with the same tag; null values are skipped, although
        // getProvider itself never stores null.
        Iterator<LatestValueStore<?>> it = providers.values().iterator();
        while (it.hasNext()) {
            LatestValueStore<?> next = it.next();
            if (next != null) {
                next.removeByTag(str);
            }
        }
    }

    public <T> ValueStore<T> getService(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15408936)) {
            return (ValueStore) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15408936);
        }
        // Same signature as ServiceLocator.getService; returns the shared per-class store,
        // creating it on first use.
        return getProvider(cls);
    }

    public <T> ValueStore<T> getNamedService(Class<T> cls, String str) {
        Object[] objArr = {cls, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7342129)) {
            return (ValueStore) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7342129);
        }
        // The tag is applied to the shared per-class store, so this also creates that store if the
        // class was never requested before.
        return getProvider(cls).forTag(str);
    }
}
