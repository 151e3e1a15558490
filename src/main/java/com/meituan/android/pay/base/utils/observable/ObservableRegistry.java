/*
 * Keeps one registry per key object in a shared cache, and each registry maps a class to its
 * ObservableList. Calling of builds the registry for a key on first use, while ofExisting only
 * looks one up. For a null key, and in ofExisting for a key with no entry, both return a new noop
 * registry whose lists ignore changes. destroy takes a key's registry out of the cache, hands it
 * to the consumer and then clears every list. The instance methods fetch the list for a type and
 * delegate to it.
 */
package com.meituan.android.pay.base.utils.observable;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFunction;

public class ObservableRegistry {
    public static final ConcurrentCache<Object, ObservableRegistry> INSTANCES =
            ConcurrentCache.create(new ChainableFunction<Object, ObservableRegistry>() {
                @Override
                public ObservableRegistry apply(Object key) {
                    return create(key);
                }
            });

    public static ObservableRegistry of(Object o) {
        if (o == null) {
            // A fresh noop registry is returned on each call, and its observersOf builds a new
            // empty list each time, so nothing registered through it is kept.
            return createNoop();
        }
        return INSTANCES.load(o);
    }

    public static ObservableRegistry ofExisting(Object o) {
        if (o == null) {
            return createNoop();
        }
        // When nothing is found, the caller gets a noop registry instead of a registry cached
        // under this key.
        ObservableRegistry registry = INSTANCES.get(o);
        if (registry != null) {
            return registry;
        }
        return createNoop();
    }

    @NonNull
    public static ObservableRegistry createNoop() {
        return new ObservableRegistry() {
            @Override
            public <T> ObservableList<T> observersOf(Class<T> type) {
                return ObservableList.empty(type);
            }
        };
    }

    public static ObservableRegistry create(Object o) {
        return new ObservableRegistry();
    }

    public static void destroy(Object o, ChainableConsumer<ObservableRegistry> consumer) {
        ObservableRegistry registry = INSTANCES.remove(o);
        if (registry != null) {
            if (consumer != null) {
                // The consumer runs before clearAll, so it still sees the registered values.
                consumer.accept(registry);
            }
            registry.clearAll();
        }
    }

    public static void destroyQuietly(Object o) {
        destroy(o, null);
    }

    public ConcurrentCache<Class<?>, ObservableList<?>> observersByType;

    public ObservableRegistry() {
        // Each class key gets a list built with that class, so the list's default fallback and its
        // cast in observersOf both use that class.
        observersByType = ConcurrentCache.create(ObservableList::new);
    }

    public void clearAll() {
        for (ObservableList<?> set : observersByType.values()) {
            if (set != null) {
                set.clear();
            }
        }
        observersByType.clear();
    }

    public <T> ObservableRegistry subscribe(Class<T> type, ChainableConsumer<T> consumer) {
        observersOf(type).forEachValue(consumer);
        return this;
    }

    public <T, R> R map(Class<T> type, ChainableFunction<T, R> mapFunction) {
        return observersOf(type).mapFirst(mapFunction);
    }

    public <T> ObservableList<T> observersOf(Class<T> type) {
        return (ObservableList<T>) observersByType.load(type);
    }

    public <T> T getValue(Class<T> type) {
        // Falls back to the type's default value when nothing is registered, whereas getFirstValue
        // below returns null in that case.
        return observersOf(type).findFirst();
    }

    public <T> T getFirstValue(Class<T> type) {
        return observersOf(type).getFirstValue();
    }

    public <T> ObservableRegistry observe(Class<T> type, LifecycleOwner owner, T o) {
        observersOf(type).observe(owner, o);
        return this;
    }

    public <T> ObservableRegistry observeForever(Class<T> type, T o) {
        observersOf(type).observeForever(o);
        return this;
    }
}
