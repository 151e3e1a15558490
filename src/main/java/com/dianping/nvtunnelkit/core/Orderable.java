package com.dianping.nvtunnelkit.core;

/**
 * A packet that a codec may build again: the new one takes the old one's content by copyFrom.
 */
public interface Orderable<T> {
    void copyFrom(T source);
}
