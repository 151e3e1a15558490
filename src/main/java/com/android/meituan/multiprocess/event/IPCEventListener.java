package com.android.meituan.multiprocess.event;

/**
 * Receives the events of a channel: onEvent gets the sending process's name and the event's
 * parcel.
 */
public interface IPCEventListener<T> {
    void onEvent(String sender, T parcel);
}
