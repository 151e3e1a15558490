package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ArgumentBag {
    /**
     * Patch hook checked first by every method here; when it claims the call, its result replaces
     * the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The keep values of the argument bag.
     */
    public Map<String, Object> values;

    /**
     * Create an argument bag.
     */
    public ArgumentBag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9926370)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9926370);
            return;
        }
        values = new HashMap<String, Object>();
    }

    /**
     * Get the key from this argument bag.
     *
     * @param key the key to get
     * @param <T> the type retrieved from
     * @return the argument
     */
    public <T> T get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 3113753)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 3113753);
        }
        // Returns null both for a missing key and a key stored with null; the unchecked cast fails
        // only at the caller's assignment.
        return (T) values.get(key);
    }

    /**
     * Put a key-value pair into the argument bag.
     *
     * @param key   the key
     * @param value the value
     */
    public void put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 425236)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 425236);
            return;
        }
        this.values.put(key, value);
    }

    /**
     * Merge the argument parameters to this bag.
     *
     * @param other the other bag needs to merge.
     */
    public void merge(ArgumentBag other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, 15050700)) {
            PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, 15050700);
            return;
        }
        // A null bag merges nothing.
        if (other == null) {
            return;
        }
        // Entries from the other bag overwrite equal keys here; the other bag itself is left
        // unchanged.
        this.values.putAll(other.values);
    }

    /**
     * Put all the values into the argument bag.
     *
     * @param value the map contains values
     */
    public void putAll(Map value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10158295)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10158295);
            return;
        }
        // A null map is ignored rather than throwing.
        if (value == null) {
            return;
        }
        this.values.putAll(value);
    }

    /**
     * Remove a key from the bag.
     *
     * @param key the key
     */
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 16701986)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 16701986);
            return;
        }
        this.values.remove(key);
    }
}
