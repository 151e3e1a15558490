package com.meituan.passport.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that keeps at most its limit of entries: after an insertion the entries past the limit
 * are dropped from its end. Its text is the JSON array of its entries.
 */
public class LimitedList<E> extends ArrayList<E> {

    public final int limit;

    public LimitedList(int limit) {
        this.limit = limit;
    }

    public LimitedList(int limit, Collection<? extends E> entries) {
        this(limit);
        if (entries != null) {
            addAll(entries);
        }
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        trim();
        return added;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        trim();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean added = super.addAll(c);
        trim();
        return added;
    }

    private void trim() {
        while (size() > limit) {
            remove(size() - 1);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
