/*
 * Pooled scroll-style event that reports a page container's enter, leave and overlay-click
 * transitions to the script side. obtain reuses a pooled instance when one is available and
 * rebinds its tag, type and view. dispatch then sends the event under the name that nameForType
 * derives from the type, with an empty data map.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

public class PageContainerEvent extends ScrollEvent<PageContainerEvent> {

    public static final int TYPE_BEFORE_ENTER = 1;
    public static final int TYPE_ENTER = 2;
    public static final int TYPE_AFTER_ENTER = 3;
    public static final int TYPE_BEFORE_LEAVE = 4;
    public static final int TYPE_LEAVE = 5;
    public static final int TYPE_AFTER_LEAVE = 6;
    public static final int TYPE_CLICK_OVERLAY = 7;

    /**
     * Holds at most seven released instances; acquire returns null when it is empty, and obtain
     * then allocates a new event.
     */
    public static final Pools.SynchronizedPool<PageContainerEvent> POOL =
            new Pools.SynchronizedPool<>(7);

    /**
     * One of the TYPE_ constants; it selects both the event name and the coalescing key.
     */
    public int eventType;

    public static PageContainerEvent obtain(int viewTag, int eventType, View container) {
        PageContainerEvent event = POOL.acquire();
        if (event == null) {
            event = new PageContainerEvent(viewTag, eventType, container);
        } else {
            // A reused event needs the current container set explicitly, since only the
            // constructor path passes it to super.
            event.setView(container);
        }
        event.setViewTag(viewTag);
        event.eventType = eventType;

        return event;
    }

    public PageContainerEvent(int viewTag, int eventType, View container) {
        super(viewTag, container);
        this.eventType = eventType;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter
                .receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
    }

    @Override
    public short getCoalescingKey() {
        // Adding the type to the offset gives each transition its own key, so an onEnter and an
        // onLeave for the same view are not merged; the sum is narrowed to short.
        return (short) (eventType + getCoalescingKeyOffset());
    }

    @Override
    public String getEventName() {
        return PageContainerEvent.nameForType(eventType);
    }

    @Override
    public WritableMap getEventData() {
        return Arguments.createMap();
    }

    /**
     * Maps a TYPE_ constant to its event name, e.g. 5 gives onLeave. Any value outside 1 to 7
     * throws IllegalStateException, so an unknown type fails when the name is requested, not when
     * the event is obtained.
     */
    public static String nameForType(int eventType) {
        String eventName = null;
        switch (eventType) {
            case TYPE_BEFORE_ENTER:
                eventName = "onBeforeEnter";
                break;

            case TYPE_ENTER:
                eventName = "onEnter";
                break;

            case TYPE_AFTER_ENTER:
                eventName = "onAfterEnter";
                break;

            case TYPE_BEFORE_LEAVE:
                eventName = "onBeforeLeave";
                break;

            case TYPE_LEAVE:
                eventName = "onLeave";
                break;

            case TYPE_AFTER_LEAVE:
                eventName = "onAfterLeave";
                break;

            case TYPE_CLICK_OVERLAY:
                eventName = "onClickOverlay";
                break;

            default:
                throw new IllegalStateException("Invalid page container event: " + eventType);
        }
        return eventName;
    }
}
