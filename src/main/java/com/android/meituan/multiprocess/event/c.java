package com.android.meituan.multiprocess.event;

/**
 * Receives the events of a channel (the shrunk name of its listener): b gets the sending process's
 * name and the event's parcel.
 */
public interface c<T> {
    void b(String sender, T parcel);
}
