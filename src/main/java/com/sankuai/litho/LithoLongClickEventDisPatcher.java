/*
 * Adapts a View.OnLongClickListener to Litho event dispatching: getEventDispatcher returns a
 * dispatcher that passes long-click events that carry a view to the listener and returns the
 * listener's answer. The constructors, getEventDispatcher and dispatchOnEvent first check
 * PatchProxy and, if a redirect is registered, dispatch there instead of running their own body.
 */
package com.sankuai.litho;

import android.view.View;

import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.facebook.litho.LongClickEvent;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LithoLongClickEventDisPatcher implements HasEventDispatcher {
    /**
     * May be null; every event then yields false.
     */
    public View.OnLongClickListener listener;
    // 当前节点
    public ViewNode viewNode;

    public LithoLongClickEventDisPatcher(View.OnLongClickListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c311284b353a0aea9caf1a3bc2014c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2c311284b353a0aea9caf1a3bc2014c7");
        } else {
        this.listener = listener;
    }
    }

    public LithoLongClickEventDisPatcher(View.OnLongClickListener listener, ViewNode viewNode) {
        Object[] args = {listener, viewNode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "836016c74091d53658dbd89a3594df55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "836016c74091d53658dbd89a3594df55");
        } else {
    this.listener = listener;
    this.viewNode = viewNode;
    }
    }

    /**
     * Each call creates a new anonymous dispatcher that reads listener when an event arrives, so a
     * later change to the field takes effect.
     */
    @Override
    public EventDispatcher getEventDispatcher() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "deee51b99c6920e28f5964e2519e4e5a", 4611686018427387904L)) {
            return (EventDispatcher) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "deee51b99c6920e28f5964e2519e4e5a");
        } else
        return new EventDispatcher() {
            @Override
            public Object dispatchOnEvent(EventHandler eventHandler, Object o) {
                Object[] eventArgs = {eventHandler, o};
                if (PatchProxy.isSupport(eventArgs, this, changeQuickRedirect, false, "3e9018c038e2011dfc021cea4955e644", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(eventArgs, this, changeQuickRedirect, false, "3e9018c038e2011dfc021cea4955e644");
                } else {
                // Another event type, a missing listener or a long-click event without a view all
                // fall through to false.
                if (listener != null && o instanceof LongClickEvent) {
                    LongClickEvent event = (LongClickEvent) o;
                    if (event.view != null) {
                        // The listener's boolean is returned boxed as the dispatch result.
                        return listener.onLongClick(event.view);
                    }
                }
                return false;
                }
            }
        };
    }

    /**
     * Static, so its position in the class does not matter to the PatchProxy checks above that
     * read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
