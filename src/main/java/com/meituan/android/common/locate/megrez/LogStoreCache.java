/*
 * Keeps a bounded first-in, first-out list of MegrezLogModel entries. add appends at the tail and
 * drops the oldest entry once the list has grown past the limit, clear empties it, and getQueue
 * returns the list itself. add and clear both lock on the list, so calls to them from different
 * threads do not interleave.
 */
package com.meituan.android.common.locate.megrez;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class LogStoreCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinkedList<MegrezLogManager.MegrezLogModel> mQueue;
    private int mMaxSize;

    public LogStoreCache(int maxSize) {
        // When PatchProxy reports a redirect for this constructor, accessDispatch runs instead and
        // the constructor returns early, leaving mQueue null and mMaxSize 0.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, "33f9fddc6544c11e0500c5d40e17f4ff", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, false, "33f9fddc6544c11e0500c5d40e17f4ff", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.mQueue = new LinkedList<>();
        this.mMaxSize = maxSize;
    }

    public void add(MegrezLogManager.MegrezLogModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "773e72754c9275b345b57d6a0aed670a", 4611686018427387904L, new Class[]{MegrezLogManager.MegrezLogModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "773e72754c9275b345b57d6a0aed670a", new Class[]{MegrezLogManager.MegrezLogModel.class}, Void.TYPE);
            return;
        }
        synchronized (this.mQueue) {
            // The size check runs before the append and removes one entry at most. With mMaxSize
            // 3, the fourth add leaves 4 entries and the fifth drops the oldest, so the list holds
            // at most mMaxSize + 1 entries.
            if (this.mQueue.size() > this.mMaxSize) {
                this.mQueue.poll();
            }
            this.mQueue.add(model);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a9ee53b4883ff4ce8d7741a30d6b97b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a9ee53b4883ff4ce8d7741a30d6b97b", new Class[0], Void.TYPE);
            return;
        }
        synchronized (this.mQueue) {
            this.mQueue.clear();
        }
    }

    /**
     * Returns the same list instance that add and clear lock on, not a copy.
     */
    public LinkedList<MegrezLogManager.MegrezLogModel> getQueue() {
        return this.mQueue;
    }
}
