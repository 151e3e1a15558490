/*
 * Keeps a synchronized, ordered list of holders for one interface type and passes calls out to
 * them. Values come in through the observe methods, and can be tied to a LifecycleOwner whose
 * destroy event unregisters them. They are read back through the dispatch, map and collect style
 * helpers. Each read path loops over a copy from getObservers, which puts in the type's default
 * holder when the list is empty, so the loop always has at least one value. Reading a holder
 * through getValue(holder) removes it if it is flagged persistent, so such an entry is used up by
 * its first read.
 */
package com.meituan.android.pay.base.utils.observable;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.pay.base.utils.function.ChainableConsumer;
import com.meituan.android.pay.base.utils.function.ChainableFunction;
import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.android.pay.base.utils.function.Functions;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleRegistries;
import com.meituan.android.pay.base.utils.observable.interfaces.OnDestroy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ObservableList<T> {

    public static final String CLASS_NAME = "com.meituan.android.pay.base.utils.observable.c";

    /**
     * Shared by every method. It is a synchronized list, but walking it still needs the list's own
     * lock, which removeValue takes.
     */
    public List<ObservableHolder<T>> observers;

    /**
     * Passed to ObservableHolder.getDefault to build the fallback holder when no observer is
     * registered.
     */
    public Class<T> type;

    public ObservableList(Class<T> type) {
        observers = Collections.synchronizedList(new ArrayList<ObservableHolder<T>>());
        this.type = type;
    }

    public ObservableList<T> observe(LifecycleOwner lifecycleOwner, T o) {
        if (o != null) {
            addObserver(lifecycleOwner, ObservableHolder.ofValue(o));
        }
        return this;
    }

    /**
     * The tag is matched later by forEachMatching and mapFirstMatching; persistent decides whether
     * the first read removes the holder.
     */
    public ObservableList<T> observeTagged(LifecycleOwner lifecycleOwner, String tag, boolean persistent, T o) {
        if (o != null) {
            addObserver(lifecycleOwner, ObservableHolder.ofTagged(tag, persistent, o));
        }
        return this;
    }

    /**
     * With no lifecycle owner nothing unregisters the holder automatically; clear, setValue,
     * removeValue or a persistent read take it out.
     */
    public ObservableList<T> observeForever(T o) {
        if (o != null) {
            addObserver(null, ObservableHolder.ofValue(o));
        }
        return this;
    }

    public ObservableList<T> observeForeverTagged(String tag, boolean persistent, T o) {
        if (o != null) {
            addObserver(null, ObservableHolder.ofTagged(tag, persistent, o));
        }
        return this;
    }

    public ObservableList<T> clear() {
        observers.clear();
        return this;
    }

    public ObservableList<T> removeValue(T o) {
        // removeMatching walks the list, so the list's own monitor is held to keep concurrent adds
        // and removes out during the walk; holders whose value equals o, as ValuePredicate tests
        // it, are dropped.
        synchronized (observers) {
            CollectionUtils.removeMatching(observers, new ValuePredicate(o), true);
        }
        return this;

    }

    @NonNull
    public T findFirst() {
        return mapFirst(Functions.<T>identity());
    }

    @Nullable
    public T getFirstValue() {
        // Iterates a snapshot of the list but skips the default fallback, so it
        // returns null when empty.
        for (ObservableHolder<T> holder : new ArrayList<>(observers)) {
            T value = getValue(holder);
            if (value != null) {
                return value;
            }
        }
        return null;

    }

    public void forEachValue(ChainableConsumer<T> consumer) {
        for (ObservableHolder<T> holder : getObservers()) {
            consumer.accept(getValue(holder));
        }
    }

    public void forEachMatching(String tag, ChainableConsumer<T> consumer) {
        for (ObservableHolder<T> holder : getObservers()) {
            // Untagged holders and holders with another tag are skipped; when the list is empty,
            // the default holder is checked against the tag as well.
            if (!holder.hasTag(tag)) {
                continue;
            }
            consumer.accept(getValue(holder));
        }
    }

    public <R> R mapFirst(ChainableFunction<T, R> mapping) {
        // Stops at the first non-null result: results null, "a", "b" give "a". Holders after the
        // match are never read, so a persistent holder there stays registered.
        for (ObservableHolder<T> holder : getObservers()) {
            R result = mapping.apply(getValue(holder));
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public <R> R mapFirstMatching(String tag, ChainableFunction<T, R> mapping) {
        for (ObservableHolder<T> holder : getObservers()) {
            if (!holder.hasTag(tag)) {
                continue;
            }
            R result = mapping.apply(getValue(holder));
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static boolean holderHasValue(Object value, ObservableHolder observableHolder) {
        return matchesValue(value, observableHolder);
    }

    public final T getValue(@NonNull ObservableHolder<T> holder) {
        // A persistent holder is removed before its value is returned, which is why every loop
        // walks a copy rather than the live list.
        removeObserver(holder, true);
        return holder.getValue();
    }

    private void unregister(ObservableHolder holderToRemove) {
        removeObserver(holderToRemove, false);

    }

    // With remove == false the holder is always dropped; otherwise only when it is flagged persistent.
    public final void removeObserver(ObservableHolder<T> holderToRemove, boolean remove) {
        if (!remove) {
            observers.remove(holderToRemove);
        } else {
            if (holderToRemove != null && holderToRemove.isPersistent()) {
                observers.remove(holderToRemove);
            }
        }
    }

    public final void addObserver(LifecycleOwner lifecycleOwner, final ObservableHolder<T> newHolder) {
        if (newHolder != null) {
            // Added before the lifecycle hook so that an immediate destroy call finds the holder
            // and removes it.
            observers.add(newHolder);
            if (lifecycleOwner != null) {
                OnDestroy destroy = () -> unregister(newHolder);
                // If the owner cannot take the observer, drop the holder right away.
                if (!LifecycleRegistries.addObserverIfInitialized(lifecycleOwner, destroy)) {
                    destroy.onDestroy();
                }
            }
        }
    }

    public static boolean matchesValue(Object originValue, ObservableHolder observableHolder) {
        return observableHolder.valueEquals(originValue);
    }

    // Falls back to the type's default holder when nothing is registered.
    public final Collection<ObservableHolder<T>> getObservers() {
        // The copy lets callers' loops survive removals made by getValue or by lifecycle callbacks
        // on other threads.
        if (!observers.isEmpty()) {
            return new ArrayList<>(observers);
        } else {
            return Collections.singletonList(ObservableHolder.getDefault(type));
        }
    }

    public ObservableList<T> register(T o) {
        return observeForever(o);
    }

    public void forEach(ChainableConsumer<T> consumer) {
        forEachValue(consumer);
    }

    /**
     * Hands every current value (or the type's default proxy when none) to the action.
     */
    public void dispatch(ChainableConsumer<T> action) {
        forEachValue(action);
    }

    /**
     * The first non-null result of the mapping over the current values.
     */
    public <R> R map(ChainableFunction<T, R> mapping) {
        return mapFirst(mapping);
    }

    /**
     * True when any current value maps to Boolean.TRUE.
     */
    public boolean collect(ChainableFunction<T, ?> mapping) {
        for (ObservableHolder<T> holder : getObservers()) {
            // Boolean.TRUE.equals counts null or non-Boolean results as false, and the loop stops
            // at the first true.
            if (Boolean.TRUE.equals(mapping.apply(getValue(holder)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list used as a single value: the first registered one, or the type's default proxy when
     * none.
     */
    @NonNull
    public T getValue() {
        return findFirst();
    }

    /**
     * Replaces every registered value with this one.
     */
    public ObservableList<T> setValue(T o) {
        // If o is null the list stays empty, so later reads get the default holder.
        clear();
        return observeForever(o);
    }

    public ObservableList<T> editor() {
        return this;
    }

    // A list that ignores every change.
    public static <T> ObservableList<T> empty(final Class<T> type) {
        // The observe variants, clear and removeValue return this and leave the list untouched;
        // setValue and register go through them, so they change nothing either.
        return new ObservableList<T>(type) {
            @Override
            public ObservableList<T> observe(LifecycleOwner lifecycleOwner, T o) {
                return this;
            }

            @Override
            public ObservableList<T> observeTagged(LifecycleOwner lifecycleOwner, String tag, boolean persistent, T o) {
                return this;
            }

            @Override
            public ObservableList<T> observeForever(T o) {
                return this;
            }

            @Override
            public ObservableList<T> observeForeverTagged(String tag, boolean persistent, T o) {
                return this;
            }

            @Override
            public ObservableList<T> clear() {
                return this;
            }

            @Override
            public ObservableList<T> removeValue(T o) {
                return this;
            }
        };
    }
}
