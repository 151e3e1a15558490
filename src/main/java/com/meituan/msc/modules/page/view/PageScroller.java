/*
 * Animates a page's content scroll to a target offset and reports the result to an API callback.
 * startScroll sets up a Scroller for the interpolated position. It uses the page view's
 * ViewPropertyAnimator only as a per-frame timer, since no view property is animated. Each frame
 * moves the content by the gap between the Scroller's position and the real scroll. The fields
 * hold the one scroll in flight, so a new scroll or a detected user drag goes through
 * cancelScroll, which fails the pending callback with "cancel". Success is reported when the
 * animation ends.
 */
package com.meituan.msc.modules.page.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.ViewPropertyAnimator;
import android.widget.Scroller;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageScroller {

    public static final String TAG = "PageScroller";

    public static ChangeQuickRedirect changeQuickRedirect;
    public Scroller scroller;
    public ViewPropertyAnimator animator;
    public ApiCallback callback;
    /**
     * The offset this class last scrolled to. Comparing it with the real offset each frame reveals
     * scrolling from elsewhere.
     */
    public int lastScrollY;

    public void cancelScroll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6394176)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6394176);
            return;
        }
        // The callback is cleared before the animator is cancelled, so an end event raised by that
        // cancel finds no callback to report success on.
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onFail("cancel", ApiError.fromCode(800000500));
            this.callback = null;
        }
        Scroller activeScroller = this.scroller;
        if (activeScroller != null) {
            activeScroller.forceFinished(true);
            this.scroller = null;
        }
        ViewPropertyAnimator viewPropertyAnimator = this.animator;
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
            this.animator = null;
        }
    }

    /**
     * Returns 0 when the view, its renderer or its content view is missing, so an unrendered page
     * reads as unscrolled.
     */
    public int getScrollY(PageView pageView) {
        Object[] objArr = {pageView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11198413)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 11198413)).intValue();
        }
        if (pageView == null || pageView.getRenderer() == null || pageView.getRenderer().getContentView() == null) {
            return 0;
        }
        return pageView.getRenderer().getContentView().getContentScrollY();
    }

    /**
     * offset is relative: scrollContentBy moves the content by this many pixels rather than to
     * this position. If any view in the chain is missing, the call does nothing.
     */
    public void setScrollY(PageView pageView, int offset) {
        Object[] objArr = {pageView, Integer.valueOf(offset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9787960)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9787960);
        } else if (pageView != null && pageView.getRenderer() != null && pageView.getRenderer().getContentView() != null) {
            pageView.getRenderer().getContentView().scrollContentBy(offset);
        }
    }

    /**
     * pageView and apiCallback must be non-null, since both are dereferenced. Any earlier scroll
     * is cancelled first, so its callback fails before this one is stored.
     */
    public void startScroll(final PageView pageView, int targetY, int duration, ApiCallback apiCallback) {
        Object[] objArr = {pageView, Integer.valueOf(targetY), Integer.valueOf(duration), apiCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8808263)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8808263);
            return;
        }
        cancelScroll();
        this.lastScrollY = getScrollY(pageView);
        this.callback = apiCallback;
        this.scroller = new Scroller(apiCallback.getContext());
        // dy is the distance still to travel. For example, at 100 with targetY 400, the Scroller
        // runs from 100 to 400 over duration ms.
        this.scroller.startScroll(0, this.lastScrollY, 0, targetY - this.lastScrollY, duration);
        ViewPropertyAnimator animate = pageView.animate();
        this.animator = animate;
        animate.setDuration(duration).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int scrollY = PageScroller.this.getScrollY(pageView);
                if (!pageView.isAttachedToWindow()) {
                    PageScroller.this.cancelScroll();
                } else if (Math.abs(PageScroller.this.lastScrollY - scrollY) > 1) {
                    ReporterLogger.logWarn(PageScroller.TAG, "lastScrollY ", Integer.valueOf(PageScroller.this.lastScrollY), " != actualY ", Integer.valueOf(scrollY), ", seems user scrolling, cancel auto scroll");
                    PageScroller.this.cancelScroll();
                } else {
                    if (PageScroller.this.lastScrollY != scrollY) {
                        ReporterLogger.logWarn(PageScroller.TAG, "lastScrollY ", Integer.valueOf(PageScroller.this.lastScrollY), " != actualY ", Integer.valueOf(scrollY), ", ignored");
                    }
                    PageScroller.this.scroller.computeScrollOffset();
                    // Scrolls by target minus actual, which also absorbs any ignored 1px drift.
                    // For example, currY 150 and actual 101 give +49.
                    PageScroller.this.setScrollY(pageView, PageScroller.this.scroller.getCurrY() - scrollY);
                    PageScroller.this.lastScrollY = PageScroller.this.scroller.getCurrY();
                    ReporterLogger.logInfo(PageScroller.TAG, "currY: ", Integer.valueOf(PageScroller.this.scroller.getCurrY()));
                }
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The callback is null here when the scroll was cancelled, so success is reported
                // only for a run that was not aborted.
                if (PageScroller.this.callback != null) {
                    PageScroller.this.callback.onSuccess(null);
                    PageScroller.this.callback = null;
                }
                PageScroller.this.scroller = null;
                PageScroller.this.animator = null;
            }
        }).start();
    }
}
