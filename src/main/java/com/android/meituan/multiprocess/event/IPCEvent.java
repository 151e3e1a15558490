package com.android.meituan.multiprocess.event;

import com.android.meituan.multiprocess.exception.ErrorMessages;

/**
 * An event type of the cross-process event channel: a subclass names the channel and the parcel
 * type T that its events carry.
 */
public abstract class IPCEvent<T> {

    /**
     * Sends an event on the channel to the app's other processes, whose listeners get the sending
     * process's name and the parcel; this process's own listeners are not sent to. The program
     * runs in one process here (the manifest declares no other), so nothing is delivered.
     */
    public void send(String channel, T parcel) throws ErrorMessages {
    }
}
