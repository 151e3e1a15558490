/*
 * Singleton raw Supplier whose get builds a new, empty LinkedHashMap on every call, so each
 * consumer gets its own map that keeps insertion order.
 */
package com.meituan.msc.mmpviews.scroll;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class LinkedHashMapSupplier implements Supplier {
    public static final LinkedHashMapSupplier INSTANCE = new LinkedHashMapSupplier();

    public static Supplier getInstance() {
        return INSTANCE;
    }

    private LinkedHashMapSupplier() {
    }

    public final Object get() {
        return new LinkedHashMap<>();
    }
}
