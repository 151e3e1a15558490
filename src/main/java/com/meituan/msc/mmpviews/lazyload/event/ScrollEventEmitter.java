/*
 * Every callback ends in emitScrollEvent: onScroll forwards its two floats unchanged, while the
 * upper and lower edge callbacks go through emitEvent, which passes zero for both. The event is
 * built from the view's current id, scroll position and size, and handed to the event dispatcher
 * of the ReactContext that owns the view. updateScrollVelocity is separate from that path and
 * keeps the previous call time and velocities in unsynchronized fields, so its calls need to
 * arrive in time order from one thread. Each method first asks PatchProxy whether to route the
 * call through accessDispatch, and skips its own body if so.
 */
package com.meituan.msc.mmpviews.lazyload.event;

import android.os.SystemClock;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Turns scroll callbacks from a LazyLoadScrollView into LazyLoadScrollEvent dispatches, and tracks a
 * per-axis velocity between successive updateScrollVelocity calls.
 */
public class ScrollEventEmitter {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set to 10 by the constructor; the 10 ms test in updateScrollVelocity uses its own literal, not
   * this field.
   */
  public int scrollThreshold;
  public float velocityX;
  public float velocityY;
  /**
   * Uptime in ms of the previous updateScrollVelocity call; it starts at -11 so that on the first
   * call the elapsed time is above 10 ms and the result is true.
   */
  public long lastScrollTime;

  public ScrollEventEmitter() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When PatchProxy takes over construction, the defaults below are never assigned and the
    // fields keep Java's zero values.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14325015)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14325015);
      return;
    }
    this.scrollThreshold = 10;
    this.velocityX = 0.0f;
    this.velocityY = 0.0f;
    this.lastScrollTime = -11L;
  }

  public void onScroll(View view, float f, float f2) {
    Object[] objArr = {view, Float.valueOf(f), Float.valueOf(f2)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3629614)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3629614);
    } else {
      emitScrollEvent(view, LazyLoadScrollEvent.EventType.ON_SCROLL, f, f2);
    }
  }

  public void onScrollToUpper(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6783758)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6783758);
    } else {
      emitEvent(view, LazyLoadScrollEvent.EventType.SCROLL_TO_UPPER);
    }
  }

  public void onScrollToLower(View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2970653)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2970653);
    } else {
      emitEvent(view, LazyLoadScrollEvent.EventType.SCROLL_TO_LOWER);
    }
  }

  public final void emitEvent(View view, LazyLoadScrollEvent.EventType eventType) {
    Object[] objArr = {view, eventType};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13166576)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13166576);
    } else {
      emitScrollEvent(view, eventType, 0.0f, 0.0f);
    }
  }

  public boolean updateScrollVelocity(int i, int i2) {
    Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9626916)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9626916);
    }
    // The result is true when more than 10 ms have passed since the last call or either delta is
    // non-zero: deltas (0, 0) 5 ms after the last call give false, while (0, 30) after 5 ms give
    // true and a velocityY of 6.0 per ms.
    long uptimeMillis = SystemClock.uptimeMillis();
    boolean isTimeTooLong = uptimeMillis - this.lastScrollTime > 10L;
    boolean z = (i == 0 && i2 == 0) ? false : true;
    long j = uptimeMillis - this.lastScrollTime;
    boolean z2 = (isTimeTooLong || z) ? true : false;
    // Two calls in the same millisecond would divide by zero and give an infinite or NaN velocity,
    // so the previous velocities are kept instead.
    if (j != 0) {
      this.velocityX = ((float) i) / ((float) (uptimeMillis - this.lastScrollTime));
      this.velocityY = ((float) i2) / ((float) (uptimeMillis - this.lastScrollTime));
    }
    // Updated on every call, including calls that return false, so elapsed time always counts from
    // the most recent call.
    this.lastScrollTime = uptimeMillis;
    return z2;
  }

  public final void emitScrollEvent(View view, LazyLoadScrollEvent.EventType eventType, float f, float f2) {
    Object[] objArr = {view, eventType, Float.valueOf(f), Float.valueOf(f2)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13059264)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13059264);
    } else if (view instanceof LazyLoadScrollView) {
      ReactContext reactContext = (ReactContext) view.getContext();
      // A missing context is logged with the event name, and the event is dropped instead of
      // raising an exception.
      if (reactContext == null) {
        ReporterLogger.error("[MListEventHelper@emitScrollEvent]", "reactContext: null while emitEvent:" + eventType.getEventName());
        return;
      }
      // The horizontal position comes from getScrollX, but the vertical one comes from
      // getComputeScrollY instead of getScrollY.
      reactContext.getUIImplementation().getEventDispatcher().dispatchEvent(LazyLoadScrollEvent.obtain(view.getId(), eventType, view.getScrollX(), ((LazyLoadScrollView) view).getComputeScrollY(), f, f2, view.getWidth(), view.getHeight(), view));
    }
  }
}
