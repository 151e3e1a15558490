package com.meituan.android.mrn.utils.event;

/**
 * A handler of the container's events, for listeners of type L with events of type O (no caller in
 * the tree names its methods).
 */
public interface EventHandler<L, O> {
}
