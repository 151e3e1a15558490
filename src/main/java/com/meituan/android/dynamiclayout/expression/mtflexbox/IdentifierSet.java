/*
 * Holds a set of identifier strings and delegates adding, lookup, size and iteration to a HashSet,
 * so duplicates are dropped and iteration order is unspecified.
 */
package com.meituan.android.dynamiclayout.expression.mtflexbox;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@Keep
public class IdentifierSet implements Serializable, Iterable<String> {
    public static final long serialVersionUID = 3290774719714256618L;
    public Set<String> mSet;

    public IdentifierSet() {
        mSet = new HashSet<>();
    }

    /**
     * Returns false when s is already present, and leaves the set unchanged.
     */
    public boolean add(String s) {
        return mSet.add(s);
    }

    public boolean contains(String o) {
        return mSet.contains(o);
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        return mSet.iterator();
    }

    public int size() {
        return mSet.size();
    }

    public boolean isEmpty() {
        return mSet.isEmpty();
    }
}
