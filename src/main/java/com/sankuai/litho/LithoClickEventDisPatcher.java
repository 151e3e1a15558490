/*
 * Adapts a plain View.OnClickListener to Litho's HasEventDispatcher so a component's click handler
 * can call it. Each getEventDispatcher call returns a new dispatcher that forwards ClickEvent
 * state carrying a view to onClick and returns the event state unchanged.
 */
package com.sankuai.litho;

import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.EventDispatcher;
import com.facebook.litho.EventHandler;
import com.facebook.litho.HasEventDispatcher;
import com.meituan.android.dynamiclayout.viewnode.LayoutController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LithoClickEventDisPatcher implements HasEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public View.OnClickListener listener;

    public LayoutController viewNode;

    public LithoClickEventDisPatcher(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d6a4270892e2b9b33d5c728c0c53959f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d6a4270892e2b9b33d5c728c0c53959f");
            return;
        }
        this.listener = listener;
    }

    public LithoClickEventDisPatcher(View.OnClickListener listener, LayoutController viewNode) {
        if (PatchProxy.isSupport(new Object[]{listener, viewNode}, this, changeQuickRedirect, false, "3f7273b3bd535ac5edc34565700ad66f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, viewNode}, this, changeQuickRedirect, false, "3f7273b3bd535ac5edc34565700ad66f");
            return;
        }
        this.listener = listener;
        this.viewNode = viewNode;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        // The anonymous dispatcher reads the listener field when an event arrives, not when it is
        // created, so a later change to listener takes effect.
        return new EventDispatcher() {
            @Override
            public Object dispatchOnEvent(EventHandler eventHandler, Object eventState) {

                // A null listener, an event other than ClickEvent, or a ClickEvent without a view
                // produces no call; the state is returned as is in every case.
                if (listener != null && eventState instanceof ClickEvent) {
                    ClickEvent event = (ClickEvent) eventState;
                    if (event.view != null) {
                        listener.onClick(event.view);
                    }
                }
                return eventState;
            }
        };
    }

}
