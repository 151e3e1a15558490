package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.log.MsiLog;

/**
 * Sends one kind of Bluetooth event to the pages of the container whose dispatcher was registered
 * last; nothing is sent while unregistered.
 */
public class EventEmitter {
    public final String eventName;
    public volatile Dispatcher2 dispatcher;
    public volatile boolean registered;

    public EventEmitter(String eventName) {
        this.eventName = eventName;
    }

    public void register(Context context, Dispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
        registered = dispatcher != null;
    }

    public void unregister(Context context) {
        registered = false;
        dispatcher = null;
    }

    public void emit(Object data) {
        Dispatcher2 target = dispatcher;
        if (!registered || target == null) {
            MsiLog.log(eventName + " dropped: no dispatcher");
            return;
        }
        target.dispatchEvent(eventName, data);
    }
}
