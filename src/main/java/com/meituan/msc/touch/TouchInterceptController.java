/*
 * Pins touch handling to one view group. lockParent stores a view group id and asks the given
 * parent not to intercept touches. onInterceptTouchEvent then answers true for that id on every
 * action except up. reset puts the id back to NO_ID and releases the parent so it may intercept
 * again. lockParent runs releaseParent before storing a new parent, so an earlier lock is undone
 * first. Each method first asks PatchProxy whether a replacement is registered for its id, and if
 * so runs it and skips the body.
 */
package com.meituan.msc.touch;

import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchInterceptController implements OnInterceptTouchEventListener {
    public static final int NO_ID = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public ViewParent parent;
    /**
     * Marked volatile so a lock set on one thread is seen by onInterceptTouchEvent on another. A
     * value of -1 (NO_ID) means nothing is locked.
     */
    public volatile int lockedViewId;

    public final void releaseParent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1024040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1024040);
        } else if (this.parent != null) {
            this.parent.requestDisallowInterceptTouchEvent(false);
            this.parent = null;
        }
    }

    @Override // com.meituan.msc.touch.OnInterceptTouchEventListener
    public boolean onInterceptTouchEvent(ViewGroup viewGroup, MotionEvent motionEvent) {
        Object[] objArr = {viewGroup, motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6720450)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6720450)).booleanValue();
        }
        int i = this.lockedViewId;
        // Example: with lockedViewId 7, a view group with id 7 intercepts a move (action 2) but
        // not an up (action 1). Any other id, or no lock, gets false.
        return (i == -1 || motionEvent.getAction() == 1 || viewGroup.getId() != i) ? false : true;
    }

    public TouchInterceptController() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3388547)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3388547);
            return;
        }
        // Starts unlocked, so no view group intercepts until lockParent is called.
        this.lockedViewId = -1;
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11198772)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11198772);
            return;
        }
        // The id is cleared before the parent is released, so after reset no view group
        // intercepts.
        this.lockedViewId = -1;
        releaseParent();
    }

    public void lockParent(int i, @Nullable ViewParent viewParent) {
        Object[] objArr = {Integer.valueOf(i), viewParent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16428135)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16428135);
            return;
        }
        // The id is stored before the old parent is released, and releaseParent leaves
        // lockedViewId alone, so the new lock survives. A null viewParent still locks the id but
        // holds no parent.
        this.lockedViewId = i;
        releaseParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
            this.parent = viewParent;
        }
    }
}
