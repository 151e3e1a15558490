/*
 * Callbacks through which sticky code sets the pinned state, runs work after layout, and toggles a
 * pending flag.
 */
package com.meituan.msc.mmpviews.list.sticky;

public interface StickyStateListener {
    public void setStickyPinned(boolean pinned);

    public void runAfterLayout(Runnable action);

    public void markStickyPending();

    public void clearStickyPending();
}
