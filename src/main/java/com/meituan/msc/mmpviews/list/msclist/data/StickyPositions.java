/*
 * Mutable record of a list's first and last visible and fully visible positions, their offsets,
 * and a sticky index range. reset() puts every field into a "no position" state, and set()
 * overwrites all eight at once, so one instance can be reused.
 */
package com.meituan.msc.mmpviews.list.msclist.data;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickyPositions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int firstCompletePosition;
    public int lastCompletePosition;
    public int firstOffset;
    public int lastOffset;
    public int stickyBeginIndex;
    public int stickyEndIndex;

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12457571)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12457571);
            return;
        }
        firstVisiblePosition = RecyclerView.NO_POSITION;
        lastVisiblePosition = RecyclerView.NO_POSITION;
        firstCompletePosition = RecyclerView.NO_POSITION;
        lastCompletePosition = RecyclerView.NO_POSITION;
        // Offsets have no RecyclerView constant, so -1 marks them as unset.
        // RecyclerView.NO_POSITION is also -1, so after reset every field reads -1.
        firstOffset = -1;
        lastOffset = -1;
        stickyBeginIndex = RecyclerView.NO_POSITION;
        stickyEndIndex = RecyclerView.NO_POSITION;
    }

    public void set(int firstPosition, int lastPosition, int completeFirstPosition, int completeLastPosition,
                    int firstOffset, int lastOffset, int beginIndex, int endIndex) {
        // The arguments are boxed into an array so PatchProxy can check for a replacement of this
        // method and dispatch to it. The array order matches the parameter list.
        Object[] params = {new Integer(firstPosition), new Integer(lastPosition), new Integer(completeFirstPosition),
                new Integer(completeLastPosition), new Integer(firstOffset), new Integer(lastOffset),
                new Integer(beginIndex), new Integer(endIndex)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3260656)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3260656);
            return;
        }
        this.firstVisiblePosition = firstPosition;
        this.lastVisiblePosition = lastPosition;
        this.firstCompletePosition = completeFirstPosition;
        this.lastCompletePosition = completeLastPosition;
        this.firstOffset = firstOffset;
        this.lastOffset = lastOffset;
        this.stickyBeginIndex = beginIndex;
        this.stickyEndIndex = endIndex;
    }
}
