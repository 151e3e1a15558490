package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Result sink of a location provider: every result is passed on to the listeners registered here.
 */
public class LocationCallback {
    public List<LocationListener2> listeners = new CopyOnWriteArrayList<>();

    public void register(LocationListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(LocationListener2 listener) {
        listeners.remove(listener);
    }

    public void onLocationResult(@NonNull QcsLocation location) {
        for (LocationListener2 listener : listeners) {
            listener.onLocation(location);
        }
    }
}
