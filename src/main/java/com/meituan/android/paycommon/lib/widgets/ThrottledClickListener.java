/*
 * Runs a subclass's onThrottledClick only when more than clickInterval milliseconds have passed
 * since the last accepted click, or only for the first click when once is set. onClick is the
 * gate, lastClickTime is the state it keeps between clicks, and the constructors and chainable
 * setters configure it.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.os.SystemClock;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * OnClickListener 的门卫类，可简单地限制频繁点击。
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long DEFAULT_INTERVAL = 500l;

    public long clickInterval;
    public boolean once; // 只允许一次点击
    /**
     * Zero means no click has been accepted yet, and the one-shot check depends on this.
     */
    public long lastClickTime;

    public ThrottledClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13283568)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13283568);
        } else {
            clickInterval = DEFAULT_INTERVAL;
            once = false;
            lastClickTime = 0l;
        }
    }

    public ThrottledClickListener(long clickInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(clickInterval)}, this, changeQuickRedirect, 7287601)) {
            PatchProxy.accessDispatch(new Object[]{new Long(clickInterval)}, this, changeQuickRedirect, 7287601);
        } else {
            once = false;
            lastClickTime = 0l;
            this.clickInterval = clickInterval;
        }
    }

    public ThrottledClickListener(boolean once) {
        if (PatchProxy.isSupport(new Object[]{(byte) (once ? 1 : 0)}, this, changeQuickRedirect, 7524683)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (once ? 1 : 0)}, this, changeQuickRedirect, 7524683);
        } else {
            clickInterval = DEFAULT_INTERVAL;
            lastClickTime = 0l;
            this.once = once;
        }
    }

    @Override
    public void onClick(View v) {
        // A call matched by PatchProxy.isSupport goes to accessDispatch and returns before any
        // throttling runs; the constructors and setClickInterval use the same pattern.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 1514638)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 1514638);
            return;
        }

        // 当只允许一次点击时直接返回
        if (once && lastClickTime > 0l) {
            return;
        }

        // Gaps are measured from the last accepted click. With a 500 ms interval, taps at 1000,
        // 1300 and 1600 run the handler at 1000 and 1600, since 300 is not above 500 but 600 is.
        final long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > clickInterval) {
            // Set before the callback so that a click raised inside onThrottledClick is already
            // throttled.
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);

    public ThrottledClickListener setClickInterval(long clickInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(clickInterval)}, this, changeQuickRedirect, 8195406)) {
            return (ThrottledClickListener) PatchProxy.accessDispatch(new Object[]{new Long(clickInterval)}, this, changeQuickRedirect, 8195406);
        }
        this.clickInterval = clickInterval;

        return this;
    }

    /**
     * Leaves lastClickTime as it is, so enabling one-shot mode after an accepted click blocks
     * every later click.
     */
    public ThrottledClickListener setOnce(boolean once) {
        this.once = once;
        return this;
    }
}
