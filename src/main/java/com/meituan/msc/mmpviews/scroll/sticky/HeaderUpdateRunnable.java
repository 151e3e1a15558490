/*
 * Runnable that stores a controller, the attach flag and the first and last visible positions seen
 * in onAttach, so StickyHeaderController.updateHeaderState can run later with those values.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

public final class HeaderUpdateRunnable implements Runnable {
    public final StickyHeaderController controller;
    public final boolean attached;
    /**
     * Both positions are snapshots from attach time; updateHeaderState compares them with fresh
     * positions and only logs when they differ.
     */
    public final int firstVisiblePosition;
    public final int lastVisiblePosition;

    public HeaderUpdateRunnable(StickyHeaderController stickyHeaderController, boolean z, int i, int i2) {
        this.controller = stickyHeaderController;
        this.attached = z;
        this.firstVisiblePosition = i;
        this.lastVisiblePosition = i2;
    }

    public static Runnable create(StickyHeaderController stickyHeaderController, boolean z, int i, int i2) {
        return new HeaderUpdateRunnable(stickyHeaderController, z, i, i2);
    }

    @Override // java.lang.Runnable
    public final void run() {
        StickyHeaderController.updateHeaderState(this.controller, this.attached, this.firstVisiblePosition, this.lastVisiblePosition);
    }
}
