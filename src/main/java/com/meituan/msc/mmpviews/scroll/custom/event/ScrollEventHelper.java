/*
 * Turns scroll-view activity into events on the React event dispatcher: cell events go through
 * emitEvent, and scroll or lazy-load events go through emitScrollEvent, which onScroll,
 * emitLazyEvent, onScrollToLower and onScrollToUpper all funnel into. Each path silently does
 * nothing unless the view is an MSCCustomScrollView, and it logs and returns when the view's
 * ReactContext is null. shouldDispatchScroll keeps the time of its last call in lastScrollTime to
 * throttle scroll dispatch.
 */
package com.meituan.msc.mmpviews.scroll.custom.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.event.LazyLoadScrollEvent;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.ShadowNode;

public class ScrollEventHelper {
    public int scrollThrottleMs;
    public long lastScrollTime;

    public ScrollEventHelper() {
        scrollThrottleMs = 10;
        // Starts lastScrollTime at -11, so the first shouldDispatchScroll call sees a gap of
        // uptime plus 11, which is over 10, and passes.
        lastScrollTime = -1 * scrollThrottleMs - 1;
    }

    public void emitEvent(View view, ScrollCellEvent.EventType eventType, int pos, int id) {
        if (!(view instanceof MSCCustomScrollView)) {
            return;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        if (reactContext == null) {
            ReporterLogger.log("[MListEventHelper@emitScrollEvent]",
                    "reactContext: null while emitEvent:" + eventType.getEventName());
            return;
        }
        // Stays -1 when the shadow node for id or its parent cannot be resolved; otherwise the
        // parent's react tag identifies the cell.
        int cellId = -1;
        ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(id);
        if (shadowNode != null) {
            ShadowNode parentNode = shadowNode.getParent();
            if (parentNode != null) {
                cellId = parentNode.getReactTag();
            }
        }
        reactContext
                .getUIImplementation()
                .getEventDispatcher()
                .dispatchEvent(ScrollCellEvent.obtain(
                        cellId,
                        eventType,
                        pos,
                        view
                ));
    }


    public final void emitScrollEvent(View scrollView, LazyLoadScrollEvent.EventType eventType, float xVelocity, float yVelocity) {
        if (!(scrollView instanceof MSCCustomScrollView)) {
            return;
        }
        ReactContext reactContext = (ReactContext) scrollView.getContext();
        if (reactContext == null) {
            ReporterLogger.log("[MListEventHelper@emitScrollEvent]",
                    "reactContext: null while emitEvent:" + eventType.getEventName());
            return;
        }
        // The vertical offset comes from getComputeScrollY rather than getScrollY, so the reported
        // y is whatever the custom view computes.
        reactContext.getUIImplementation().getEventDispatcher().dispatchEvent(
                LazyLoadScrollEvent.obtain(
                        scrollView.getId(),
                        eventType,
                        scrollView.getScrollX(),
                        ((MSCCustomScrollView) scrollView).getComputeScrollY(),
                        xVelocity,
                        yVelocity,
                        scrollView.getWidth(),
                        scrollView.getHeight(),
                        scrollView
                )
        );
    }

    // Throttles scroll events to one per 10 ms; a non-zero offset always passes.
    public boolean shouldDispatchScroll(int scrollX, int scrollY) {
        long now = SystemClock.uptimeMillis();
        boolean dispatchEvent = now - lastScrollTime > 10L
                || scrollX != 0
                || scrollY != 0;
        // Updated on every call, even when the event is dropped, so a rapid run at zero offset
        // stays suppressed until a gap over 10 ms appears; e.g. calls at 100 and 105 ms give a gap
        // of 5, so the second is dropped and lastScrollTime becomes 105.
        lastScrollTime = now;
        return dispatchEvent;
    }

    public void onScroll(View scrollView, float xVelocity, float yVelocity) {
        emitScrollEvent(scrollView, LazyLoadScrollEvent.EventType.ON_SCROLL, xVelocity, yVelocity);
    }

    public final void emitLazyEvent(View scrollView, LazyLoadScrollEvent.EventType eventType) {
        // Lazy-load events carry no velocity, so both components are sent as zero.
        emitScrollEvent(scrollView, eventType, 0, 0);
    }

    public void onScrollToLower(View view) {
        emitLazyEvent(view, LazyLoadScrollEvent.EventType.SCROLL_TO_LOWER);
    }

    public void onScrollToUpper(View view) {
        emitLazyEvent(view, LazyLoadScrollEvent.EventType.SCROLL_TO_UPPER);
    }
}
