package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.EventInfo2;
import com.meituan.android.mrn.event.MRNContainerLifecycle;

/**
 * Told of each lifecycle event of the MRN containers (found by the service loader, or added to
 * MRNEventCenter).
 */
public interface MRNLifecycleListener {
    void onContainerLifecycle(MRNContainerLifecycle state, EventInfo2 event);
}
