package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * The argument, which can merge to the parent argument bag.
 */
public final class ScopedArgument implements ArgumentStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The merge point key.
     */
    public String key;
    /**
     * The pointed storage.
     */
    public ArgumentStore parent;
    /**
     * Whether the argument is locked. If the argument is locked, it will not be
     * removed from the parent argument bag on detach.
     */
    public boolean locked;

    /**
     * The value store.
     */
    public ArgumentBag values;

    /**
     * Initialize the argument and set the merge point.
     *
     * @param key the merge key
     */
    public ScopedArgument(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 16207444)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 16207444);
            return;
        }
        // A new argument starts unlocked with its own empty bag, so detach removes it from the
        // parent until lock is called.
        locked = false;
        values = new ArgumentBag();
        this.key = key;
    }


    /**
     * Attach the argument bag to a <b>parent</b> argument bag.
     * <p>
     * When the parent argument bag contains the pointed key, retrieve the
     * argument to the current arguments.
     * </p>
     *
     * @param parent the parent argument bag
     */
    public void attach(ArgumentStore parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, 44631)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, 44631);
            return;
        }
        // When the parent already holds a bag under the key, our values are merged into it,
        // overwriting equal keys, and that shared bag is adopted, so both sides see later writes.
        // Otherwise our own bag is published under the key.
        this.parent = parent;
        if (parent.has(key)) {
            ArgumentBag contrast = parent.get(key);
            contrast.merge(this.values);
            this.values = contrast;
        }
        // Runs in both branches; after a merge this reputs the same bag the parent already had.
        parent.put(key, values);
    }

    /**
     * Detach the argument from parent by removing its bag from the parent,
     * unless the argument is locked.
     */
    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2643785)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2643785);
            return;
        }
        // Removes the whole bag stored under the merge key from the parent, not single values; our
        // local bag reference is kept.
        if (!locked && hasParent()) {
            parent.remove(key);
        }
    }

    /**
     * Put the key and argument into the parent bag when the parent bag is not
     * null.
     *
     * @param key   the key need to put
     * @param value the value need to put
     */
    public void putToParent(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 4911534)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 4911534);
            return;
        }
        // Silently dropped when not attached.
        if (hasParent()) {
            parent.put(key, value);
        }
    }

    @Override
    public <T> T get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 7736899)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 7736899);
        }
        // Local values win; a null local value, whether missing or stored as null, falls through
        // to the parent lookup.
        Object result = values.get(key);
        if (result == null && hasParent()) {
            return parent.get(key);
        }
        return (T) result;
    }

    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 10686392)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 10686392);
            return;
        }
        // Only the local bag is changed; a value still held by the parent keeps being returned by
        // get.
        values.remove(key);
    }

    @Override
    public ArgumentBag getValues() {
        return values;
    }

    @Override
    public boolean has(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2529910)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2529910);
        }
        // A key mapped to null counts as absent, and parent keys count as present.
        return get(key) != null;
    }

    /**
     * Whether the argument has a parent bag.
     *
     * @return whether the argument has a parent bag.
     */
    public boolean hasParent() {
        return parent != null;
    }

    /**
     * Put all the key-value in the map into the current argument bag.
     *
     * @param map the map contains key-value pair for the argument bag.
     */
    public void putAll(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 16320384)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 16320384);
            return;
        }
        values.putAll(map);
    }

    /**
     * Replace the current value bag.
     *
     * @param values the new value bag
     */
    public void setValues(ArgumentBag values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, 12214936)) {
            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, 12214936);
            return;
        }
        // A null bag is ignored so values is never null. The parent is not updated, so after
        // attach it keeps the old bag.
        if (values == null) {
            return;
        }
        this.values = values;
    }


    /**
     * Lock the argument. <p> When the argument has been locked, it will not be
     * removed from the parent argument bag. </p>
     */
    public void lock() {
        locked = true;
    }

    @Override
    public <T> T getOrDefault(String key, T def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, 13631410)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, 13631410);
        }
        // Default is also returned when the key is stored with a null value.
        T result = get(key);
        if (result == null) {
            return def;
        }
        return result;
    }

    @Override
    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 9825004)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 9825004);
            return;
        }
        // Writes into the local bag; after attach it is the same object the parent holds under the
        // key.
        values.put(key, value);
    }
}
