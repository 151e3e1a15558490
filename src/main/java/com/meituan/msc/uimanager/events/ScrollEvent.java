package com.meituan.msc.uimanager.events;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * An event of a view that JS asks about by its target view: the view goes along to the emitter.
 * Subclasses add their own kind to getCoalescingKeyOffset, so that each kind coalesces on its
 * own key and none meets the scroll key itself.
 */
public abstract class ScrollEvent<T extends ScrollEvent> extends Event<T> {
    private static final short COALESCING_KEY_OFFSET = 1;

    protected ScrollEvent(int viewTag, @Nullable View target) {
        super(viewTag, target);
    }

    public short getCoalescingKeyOffset() {
        return COALESCING_KEY_OFFSET;
    }

    /**
     * What the emitter gets with the data: the view the event came from.
     */
    @Nullable
    public Object getEventOptions() {
        return getView();
    }

    @Nullable
    public Object getEventExtra() {
        return getView();
    }
}
