/*
 * Extends RecyclerView with list settings, a set of refresh listeners and touch handling for
 * nested scrolling. The constructor fills defaults that the setters later overwrite.
 * addScrollListener and removeScrollListener edit a list that notifyRefresh walks under the same
 * lock. During a gesture, onInterceptTouchEvent clears touchInProgress on a down event and
 * onTouchEvent sets it. On the up event, dispatchTouchEvent reads it and ends touch-type nested
 * scrolling if this view's own onTouchEvent never ran. onTouchEvent also resolves a config flag
 * once and, when it is set, turns off touch interception on the nearest enclosing
 * MPNestedScrollView.
 */
package com.meituan.msc.mmpviews.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.mmpviews.perflist.PerfListRefreshListener;
import com.meituan.msc.mmpviews.scroll.MPNestedScrollView;
import com.meituan.msc.utils.ReflectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BaseListView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enableRecyclerReverseSlideFix;
    public int initialColumnCount;
    public String layoutManagerType;
    public ReadableMap contentPadding;
    public int orientation;
    public boolean pendingLayout;
    public boolean scrollEnabled;
    public boolean sendMomentumEvents;
    /**
     * Guarded by its own monitor: every add, remove and notify synchronizes on this list.
     */
    public List<PerfListRefreshListener> scrollListeners;
    public boolean scrollToEnd;
    public boolean nestedScrollEnabled;
    /**
     * Set by onTouchEvent and cleared by onInterceptTouchEvent on ACTION_DOWN, so at ACTION_UP it
     * tells whether this view handled part of the gesture itself. It is only written when
     * nestedScrollEnabled is true.
     */
    public boolean touchInProgress;
    /**
     * Has three states: null until the first onTouchEvent resolves it, then true or false for the
     * life of the view.
     */
    public Boolean nestedScrollFlag;

    public BaseListView(Context context) {
        // Delegates to the three-argument constructor first, so the defaults are in place before
        // the PatchProxy check below runs.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4233674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4233674);
        }
    }

    public BaseListView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4450443)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4450443);
        }
    }

    public BaseListView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this constructor, accessDispatch
        // runs it and the default assignments below are skipped. The same check opens most methods
        // in this class and bypasses their body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3261024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3261024);
            return;
        }
        // Defaults are a linear layout, two columns, vertical orientation (RecyclerView's 1),
        // scrolling on and the reverse-slide fix off.
        this.layoutManagerType = "linear";
        this.initialColumnCount = 2;
        this.orientation = 1;
        this.scrollToEnd = false;
        this.scrollEnabled = true;
        // Created here, before any listener can be added. Add, remove and notify all lock on this
        // instance.
        this.scrollListeners = new ArrayList();
        this.enableRecyclerReverseSlideFix = false;
        this.pendingLayout = false;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setContentPadding(ReadableMap readableMap) {
        this.contentPadding = readableMap;
    }

    public void setEnableRecyclerReverseSlideFix(boolean z) {
        this.enableRecyclerReverseSlideFix = z;
    }

    public void setScrollEnabled(boolean z) {
        this.scrollEnabled = z;
    }

    public void setSendMomentumEvents(boolean z) {
        this.sendMomentumEvents = z;
    }

    public void addScrollListener(PerfListRefreshListener perfListRefreshListener) {
        Object[] objArr = {perfListRefreshListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1687356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1687356);
        } else if (perfListRefreshListener != null) {
            synchronized (this.scrollListeners) {
                if (!this.scrollListeners.contains(perfListRefreshListener)) {
                    this.scrollListeners.add(perfListRefreshListener);
                }
            }
        }
    }

    public void removeScrollListener(PerfListRefreshListener perfListRefreshListener) {
        Object[] objArr = {perfListRefreshListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10276346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10276346);
        } else if (perfListRefreshListener != null) {
            synchronized (this.scrollListeners) {
                this.scrollListeners.remove(perfListRefreshListener);
            }
        }
    }

    public void notifyRefresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12608988)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12608988);
            return;
        }
        // The lock is held while callbacks run. The loop walks a snapshot, so a listener may add
        // or remove listeners from inside onRefresh on this thread.
        synchronized (this.scrollListeners) {
            for (PerfListRefreshListener perfListRefreshListener : new ArrayList<PerfListRefreshListener>(this.scrollListeners)) {
                perfListRefreshListener.onRefresh();
            }
        }
    }

    @Override // android.view.View, android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8586181)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8586181)).booleanValue();
        }
        // Action 1 is ACTION_UP. If onTouchEvent has not run since the last ACTION_DOWN, a
        // touch-type nested scroll (type 0) may still be open, so it is stopped before the event
        // is passed on.
        if (this.nestedScrollEnabled && !this.touchInProgress && motionEvent.getActionMasked() == 1) {
            stopNestedScroll(0);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.support.v7.widget.RecyclerView, android.view.View, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15978359)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15978359)).booleanValue();
        }
        // Action 0 is ACTION_DOWN. It starts a new gesture, so the flag that onTouchEvent sets is
        // cleared.
        if (this.nestedScrollEnabled && motionEvent.getActionMasked() == 0) {
            this.touchInProgress = false;
        }
        if (this.enableRecyclerReverseSlideFix && motionEvent.getActionMasked() == 0) {
            // Reset RecyclerView's internal scroll offset at the start of a gesture
            try {
                // The private field is read by name through reflection. If it is missing or
                // unreadable, the exception is printed and the down event still reaches the
                // superclass.
                int[] iArr = (int[]) ReflectUtils.readField(RecyclerView.class, this, "mScrollOffset");
                if (iArr != null) {
                    iArr[0] = 0;
                    iArr[1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.support.v7.widget.RecyclerView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11985817)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11985817)).booleanValue();
        }
        // Marks that this view handled an event of the gesture itself, which stops
        // dispatchTouchEvent from ending nested scrolling on ACTION_UP.
        if (this.nestedScrollEnabled) {
            this.touchInProgress = true;
        }
        // The flag comes from page config only when the context is a ReactContext. Otherwise the
        // next check fixes it at false, so the lookup happens at most once per view.
        if (this.nestedScrollFlag == null && (getContext() instanceof ReactContext)) {
            this.nestedScrollFlag = MSCRenderPageConfig.getBooleanConfig((ReactContext) getContext(), false, ArenaAbTestConfig.getConfig());
        }
        if (this.nestedScrollFlag == null) {
            this.nestedScrollFlag = false;
        }
        // Runs on every touch event while the flag is true. Each time it walks up the parent chain
        // to the nearest MPNestedScrollView and stops that view from intercepting touches.
        if (this.nestedScrollFlag.booleanValue()) {
            MPNestedScrollView findNestedScrollView = findNestedScrollView(this);
            if (findNestedScrollView != null) {
                findNestedScrollView.touchInterceptEnabled = false;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Walks from view up through View parents and returns the first MPNestedScrollView, counting
     * the view itself. It returns null for a null view, or when the chain reaches a parent that is
     * not a View.
     */
    public final MPNestedScrollView findNestedScrollView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 33141)) {
            return (MPNestedScrollView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 33141);
        }
        if (view == null) {
            return null;
        }
        if (view instanceof MPNestedScrollView) {
            return (MPNestedScrollView) view;
        }
        if (!(view.getParent() instanceof View)) {
            return null;
        }
        MPNestedScrollView findNestedScrollView = findNestedScrollView((View) view.getParent());
        return findNestedScrollView != null ? findNestedScrollView : findNestedScrollView;
    }
}
