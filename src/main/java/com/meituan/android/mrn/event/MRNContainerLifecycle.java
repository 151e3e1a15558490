package com.meituan.android.mrn.event;

/**
 * The lifecycle events of an MRN container that MRNEventCenter hands to its listeners.
 */
public enum MRNContainerLifecycle {
    ON_CONTAINER_RESUME,
    ON_CONTAINER_PAUSE,
    ON_CONTAINER_KEY_DOWN,
    ON_CONTAINER_KEY_UP
}
