/*
 * Reports a view's layout rectangle to the emitter as a "topLayout" event, reusing instances
 * through a shared pool. obtain takes a pooled instance or creates one, then fills it via init.
 * dispatch hands the view tag, event name and payload to the emitter. dispose returns the instance
 * to the pool, so an event must not be used after dispose. The payload converts the stored pixel
 * values to dp each time getEventData is called.
 */
package com.meituan.msc.uimanager;

import android.support.v4.util.Pools;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopLayoutEvent extends Event<TopLayoutEvent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds up to 20 released events and is shared across threads. A release while it is full
     * drops the instance, and releasing one already in the pool throws IllegalStateException, so
     * dispose must run once per obtain.
     */
    public static final Pools.SynchronizedPool<TopLayoutEvent> POOL = new Pools.SynchronizedPool<>(20);
    /**
     * x, y, width and height are kept in pixels; conversion to dp happens only in getEventData.
     */
    public int x;
    public int y;
    public int width;
    public int height;

    public static TopLayoutEvent obtain(int viewTag, int x, int y, int width, int height) {
        Object[] objArr = {new Integer(viewTag), new Integer(x), new Integer(y), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16325838)) {
            return (TopLayoutEvent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16325838);
        }
        // acquire returns null when the pool is empty, hence the fresh allocation below.
        TopLayoutEvent acquire = POOL.acquire();
        if (acquire == null) {
            acquire = new TopLayoutEvent();
        }
        // init overwrites the tag and all four coordinates, so values from the previous use of a
        // pooled instance do not leak into this event.
        acquire.init(viewTag, x, y, width, height);
        return acquire;
    }

    @Override // com.meituan.msc.uimanager.events.Event
    public WritableMap getEventData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2015223)) {
            return (WritableMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2015223);
        }
        // Payload shape: {layout: {x, y, width, height} in dp, target: view tag}.
        WritableMap createMap = Arguments.createMap();
        createMap.putDouble("x", PixelUtil.pxToDp(this.x));
        createMap.putDouble("y", PixelUtil.pxToDp(this.y));
        createMap.putDouble("width", PixelUtil.pxToDp(this.width));
        createMap.putDouble("height", PixelUtil.pxToDp(this.height));
        WritableMap createMap2 = Arguments.createMap();
        createMap2.putMap("layout", createMap);
        createMap2.putInt("target", getViewTag());
        return createMap2;
    }

    public void init(int viewTag, int x, int y, int width, int height) {
        Object[] objArr = {new Integer(viewTag), new Integer(x), new Integer(y), new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4686956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4686956);
            return;
        }
        // Passes the view tag to the base Event, which getViewTag reads for the payload and for
        // dispatch.
        super.init(viewTag);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override // com.meituan.msc.uimanager.events.Event
    public void dispatch(RCTEventEmitter rCTEventEmitter) {
        Object[] objArr = {rCTEventEmitter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14746155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14746155);
        } else {
            // A new payload map is built on each dispatch, and the page id comes from the emitter,
            // not from this event.
            rCTEventEmitter.receiveEvent(rCTEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData());
        }
    }

    @Override // com.meituan.msc.uimanager.events.Event
    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10950855)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10950855);
        }
        return "topLayout";
    }

    @Override // com.meituan.msc.uimanager.events.Event
    public void dispose() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2470547)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2470547);
        } else {
            POOL.release(this);
        }
    }
}
