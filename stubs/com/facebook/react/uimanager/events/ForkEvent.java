// Stand-in for the React Native fork's event base (shrunk name com.facebook.react.uimanager.events.c):
// 0.20.1's Event with the fork's init(viewTag), which starts it now; its view tag, name and dispatch
// are Event's getViewTag, getEventName and dispatch.
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

public abstract class ForkEvent<T extends ForkEvent> extends Event<T> {

    public void init(int viewTag) {
        init(viewTag, SystemClock.uptimeMillis());
    }
}
