package com.meituan.msc.jse.bridge;

/**
 * Walks the keys of a {@link ReadableMap}.
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
