/*
 * Relays fragment pause and resume events from the fragment managers it is registered with to a
 * single process-wide FragmentStateListener. When no listener is set, or the soft reference has
 * been cleared, the events are dropped.
 */
package com.meituan.android.qcsc.business.appstatus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.ref.SoftReference;

public class FragmentLifecycleListener extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Static, so every instance forwards to the same listener. The listener is set by assigning
     * this field directly, and the soft reference lets it be reclaimed under memory pressure.
     */
    public static SoftReference<FragmentStateListener> listenerRef;

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onPaused(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onResumed(f);
        }
    }
}
