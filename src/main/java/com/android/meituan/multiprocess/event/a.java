package com.android.meituan.multiprocess.event;

/**
 * An event type of the cross-process event channel (the shrunk name of its event base): a
 * subclass names the channel and the parcel type T that its events carry.
 */
public abstract class a<T> {
}
