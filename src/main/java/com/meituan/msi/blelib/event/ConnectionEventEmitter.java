package com.meituan.msi.blelib.event;

/** "onBLEConnectionStateChange": a device connected or disconnected. */
public class ConnectionEventEmitter extends EventEmitter {
    public ConnectionEventEmitter() {
        super("onBLEConnectionStateChange");
    }
}
