/*
 * Base for session widgets that exchange events through the session event bus and pass
 * fragment-level events to the SessionFragment of the host activity. Subclasses subscribe with
 * subscribeEvent and report their mode through getType.
 */
package com.sankuai.xm.imui.session.widget;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.imui.common.widget.Widget;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.WidgetEvents;

/**
 * Widget专用类，可直接访问SessionHost，并发送/订阅各类Widget间通讯消息。
 * 可用于Session相关的(非通用)Widget实现。
 */
public abstract class SessionEventWidget extends Widget<SessionHost> {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FORWARD = 2;
    public static final int MODE_SHARE = 3;

    /**
     * 将Event转发SessionFragment里处理。
     *
     * @param event Event
     */
    public final void dispatchToFragment(WidgetEvents.FragmentEvent event) {
        SessionFragment fragment = SessionHelper.getSessionFragment(getHost().getActivity());
        // If the host activity has no session fragment, the event is dropped without notice.
        if (fragment != null) {
            fragment.handleEvent(event);
        }
    }

    /**
     * 订阅Event
     *
     * @param cls 响应事件类型
     * @param callback 事件回调
     * @param <T> Event
     */
    public final <T> void subscribeEvent(Class<T> cls, Callback<T> callback) {
        SessionHelper.getEventBus(getContext()).subscribe(cls, callback, true);
    }

    /**
     * Not final, so subclasses may return MODE_FORWARD or MODE_SHARE. The base returns the default
     * mode.
     */
    public int getType() {
        return MODE_DEFAULT;
    }
}
