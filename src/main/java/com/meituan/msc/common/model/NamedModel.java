package com.meituan.msc.common.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将它标记为废弃类型，尽量不使用它
 */
@Deprecated
public class NamedModel {
    /**
     * Per-class instance counter shared across threads; the get-then-put in the constructor runs
     * while holding the map's lock, so concurrent construction of one class gets distinct indexes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<Class<?>, Integer> instanceCounts = new ConcurrentHashMap<>();
    /**
     * initialized once in the constructor
     */
    public String name;
    public int index;

    public NamedModel(@NonNull String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12710089)) {
            PatchProxy.accessDispatch(args, this, redirect, 12710089);
            return;
        }
        synchronized (instanceCounts) {
            Integer indexCount = instanceCounts.get(getClass());
            if (indexCount == null) {
                indexCount = 0;
            }
            this.name = name;
            // Index is zero-based per concrete class: the first instance gets 0, the second 1.
            this.index = indexCount;
            instanceCounts.put(getClass(), indexCount + 1);
        }
    }

    @Override
    public
    @NonNull
    String toString() {
        // Returns the name given at construction, so it is null only if null was passed.
        return name;
    }
}
