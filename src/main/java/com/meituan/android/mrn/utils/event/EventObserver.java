package com.meituan.android.mrn.utils.event;

/**
 * An observer of the container's events (no caller in the tree names its methods).
 */
public interface EventObserver {
}
