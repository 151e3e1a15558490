// Stand-in for the React Native fork's shrunk event base com.facebook.react.uimanager.events.c: 0.20.1's
// Event under the fork's names: j(viewTag) starts it now, i() its view tag, f() its name, c() sends it.
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

public abstract class c<T extends c> extends Event<T> {

    public void j(int viewTag) {
        init(viewTag, SystemClock.uptimeMillis());
    }

    public int i() {
        return getViewTag();
    }

    public abstract String f();

    public abstract void c(RCTEventEmitter rctEventEmitter);

    @Override
    public String getEventName() {
        return f();
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        c(rctEventEmitter);
    }
}
