/*
 * Carries editor lifecycle and content events to script, reusing instances from a small shared
 * pool. A caller gets an event from obtain, which writes the tag, type and payload fields on both
 * the new and the reused path. The numeric type then picks the event name, the coalescing key, and
 * whether the payload holds delta, html and text. dispatch sends the name and payload to the
 * emitter for the emitter's page and the event's view tag.
 */
package com.meituan.msc.mmpviews.editor;

import android.support.v4.util.Pools;
import android.view.View;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.events.ScrollEvent;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Event sent from the editor view to js; focus, blur and input events carry the editor contents.
 */
public class ImageEvent extends ScrollEvent<ImageEvent> {
    /**
     * Type codes run from 1 to 7. Any other value makes eventNameOf throw, and with it
     * getEventName and dispatch.
     */
    public static final int READY = 1;
    public static final int FOCUS = 2;
    public static final int BLUR = 3;
    public static final int INPUT = 4;
    public static final int STATUS_CHANGE = 5;
    public static final int SUCCESS = 6;
    public static final int FAIL = 7;

    public int type;
    public JSONObject delta;
    public String text;
    public @Nullable
    String html;

    public ImageEvent(int editorId, int type, View view, @Nullable String html, @Nullable JSONObject delta, @Nullable String text) {
        super(editorId, view);
        this.type = type;
        this.delta = delta;
        this.html = html;
        this.text = text;
    }

    /**
     * Holds at most three released events. acquire returns null when the pool is empty, and obtain
     * answers that by allocating a new event.
     */
    public static final Pools.SynchronizedPool<ImageEvent> pool = new Pools.SynchronizedPool<>(3);

    public static ImageEvent obtain(int editorId, int type, @Nullable String html, @Nullable JSONObject delta, @Nullable String text, View view) {
        ImageEvent event = pool.acquire();
        if (event == null) {
            event = new ImageEvent(editorId, type, view, html, delta, text);
        } else {
            // A pooled event gets its new view here. The lines below then reset the tag and
            // payload for both branches.
            event.setView(view);
        }
        event.setViewTag(editorId);
        event.type = type;
        event.delta = delta;
        event.html = html;
        event.text = text;
        return event;
    }

    public static String eventNameOf(int type) {
        switch (type) {
            case READY:
                return "onReady";
            case FOCUS:
                return "onFocus";
            case BLUR:
                return "onBlur";
            case INPUT:
                return "onInput";
            case STATUS_CHANGE:
                return "onStatusChange";
            case SUCCESS:
                return "onSuccess";
            case FAIL:
                return "onFail";
            default:
                throw new IllegalStateException("Invalid image event: " + Integer.toString(type));
        }
    }

    public static boolean hasPayload(int type) {
        return type == FOCUS || type == BLUR || type == INPUT;
    }

    @Override
    public short getCoalescingKey() {
        // Adding the type to the offset gives each type its own key. For example, FOCUS (2) and
        // BLUR (3) produce different keys under the same offset.
        return (short) (type + getCoalescingKeyOffset());
    }

    @Override
    public String getEventName() {
        return eventNameOf(type);
    }

    @Override
    public WritableMap getEventData() {
        WritableMap eventData = new MSCWritableMap(new JSONObject());
        // Ready and status-change events match neither branch and send an empty map.
        if (hasPayload(type)) {
            eventData.putMap("delta", new MSCReadableMap(delta));
            eventData.putString("html", html);
            eventData.putString("text", text);
        } else if (type == SUCCESS || type == FAIL) {
            eventData.putString("errMsg", "ok");
        }
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The page id comes from the emitter, not from the event.
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData(), getView());
    }
}
