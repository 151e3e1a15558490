/*
 * Pooled scroll event that sends a refresher's state change (pulling, refreshing, restore or
 * abort) and its pull distance to the JS side. Callers get an instance from obtain, which reuses
 * one from a pool of up to three or builds a new one. dispatch then passes the emitter the name
 * chosen from state and a map holding dy, and onDispose returns the instance to the pool. The
 * state value sets both the event name and the coalescing key.
 */
package com.meituan.msc.mmpviews.refresh;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefresherEvent extends ScrollEvent<RefresherEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_RESTORE = 3;
    public static final int STATE_ABORT = 4;

    /**
     * A synchronized pool that keeps at most three idle instances and can be shared across
     * threads.
     */
    public static final Pools.SynchronizedPool<RefresherEvent> POOL = new Pools.SynchronizedPool<>(3);

    public int state;
    /**
     * Pull distance in pixels; getEventData converts it to dp unless inPixels is set.
     */
    public int dy;
    public boolean inPixels;

    public RefresherEvent(int id, View target, int state, int dy, boolean inPixels) {
        super(id, target);
        if (PatchProxy.isSupport(new Object[]{id, target, state, dy, (byte) (inPixels ? 1 : 0)}, this, changeQuickRedirect, 6142725)) {
            PatchProxy.accessDispatch(new Object[]{id, target, state, dy, (byte) (inPixels ? 1 : 0)}, this, changeQuickRedirect, 6142725);
            return;
        }
        this.inPixels = inPixels;
        this.state = state;
        this.dy = dy;
    }

    public static RefresherEvent obtain(int scrollViewId, View target, int state, int dy, boolean inPixels) {
        if (PatchProxy.isSupport(new Object[]{scrollViewId, target, state, dy, (byte) (inPixels ? 1 : 0)}, null, changeQuickRedirect, 1497641)) {
            return (RefresherEvent) PatchProxy.accessDispatch(new Object[]{scrollViewId, target, state, dy, (byte) (inPixels ? 1 : 0)}, null, changeQuickRedirect, 1497641);
        }
        RefresherEvent event = POOL.acquire();
        // acquire returns null when the pool is empty, and then a fresh instance is built;
        // otherwise view, tag, state, dy and inPixels are all overwritten so no value from the
        // previous use carries over.
        if (event == null) {
            event = new RefresherEvent(scrollViewId, target, state, dy, inPixels);
        } else {
            event.setView(target);
            event.setViewTag(scrollViewId);
            event.state = state;
            event.dy = dy;
            event.inPixels = inPixels;
        }
        return event;
    }

    @Override
    public WritableMap getEventData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13977436)) {
            return (WritableMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13977436);
        }
        WritableMap eventData = Arguments.createMap();
        if (inPixels) {
            eventData.putInt("dy", (int) dy);
        } else {
            // The cast truncates after conversion: dy 100 px at density 3 is 33.33 dp and is sent
            // as 33.
            float dyInDip = PixelUtil.pxToDp(dy);
            eventData.putInt("dy", (int) dyInDip);
        }
        return eventData;
    }

    @Override
    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15393365)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15393365);
        }
        switch (state) {
            case STATE_PULLING:
                return "onRefresherpulling";
            case STATE_REFRESHING:
                return "onRefresherrefresh";
            case STATE_ABORT:
                return "onRefresherabort";
            case STATE_RESTORE:
                return "onRefresherrestore";
            // A state other than the four constants has no event name, so dispatching such an
            // instance throws.
            default:
                throw new IllegalStateException("Invalid refresher event : " + state);
        }
    }

    @Override
    public void onDispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6316210)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6316210);
            return;
        }
        try {
            POOL.release(this);
        } catch (Throwable e) {
            ReporterLogger.error("[MPRefreshEvent@onDispose]", null, e);
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        if (PatchProxy.isSupport(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 11228864)) {
            PatchProxy.accessDispatch(new Object[]{rctEventEmitter}, this, changeQuickRedirect, 11228864);
            return;
        }
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getEventExtra());
    }

    @Override
    public short getCoalescingKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1078676)) {
            return (Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1078676);
        }
        // Adding the state to the base offset gives each state its own key, e.g. pulling gets
        // offset + 1 and refreshing gets offset + 2.
        return (short) (state + getCoalescingKeyOffset());
    }
}
