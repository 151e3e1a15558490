package com.meituan.msc.uimanager.events;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;

/**
 * An event of one view, queued by the EventDispatcher and sent to JS through an RCTEventEmitter.
 * Events of the same view, name and coalescing key that are still queued coalesce into one.
 */
public abstract class Event<T extends Event> {
    private boolean initialized;
    private int viewTag;
    private long timestampMs;
    @Nullable
    private View view;

    protected Event() {
    }

    protected Event(int viewTag) {
        init(viewTag);
    }

    protected Event(int viewTag, @Nullable View view) {
        init(viewTag);
        this.view = view;
    }

    protected void init(int viewTag) {
        this.viewTag = viewTag;
        this.timestampMs = SystemClock.uptimeMillis();
        this.initialized = true;
    }

    public final int getViewTag() {
        return viewTag;
    }

    public final int getViewId() {
        return viewTag;
    }

    public void setViewTag(int viewTag) {
        init(viewTag);
    }

    @Nullable
    public View getView() {
        return view;
    }

    public void setView(@Nullable View view) {
        this.view = view;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public boolean canCoalesce() {
        return true;
    }

    /**
     * Of two coalescing events the later one is kept.
     */
    @SuppressWarnings("unchecked")
    public T coalesce(T otherEvent) {
        return getTimestampMs() >= otherEvent.getTimestampMs() ? (T) this : otherEvent;
    }

    public short getCoalescingKey() {
        return 0;
    }

    boolean isInitialized() {
        return initialized;
    }

    public void onDispose() {
    }

    /**
     * Called once the event has been sent or dropped; pooled events go back to their pool here.
     */
    public void dispose() {
        initialized = false;
        view = null;
        onDispose();
    }

    public abstract String getEventName();

    @Nullable
    public WritableMap getEventData() {
        return null;
    }

    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(rctEventEmitter.getPageId(), getViewTag(), getEventName(), getEventData());
    }
}
