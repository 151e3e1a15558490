package com.meituan.android.common.locate;

/**
 * The shared locator that the loaders of a process draw their locations from. Locating runs
 * while at least one listener is registered.
 */
public interface MasterLocator {

    /** deliverCache: the last location, when there is one, is handed to the listener at once. */
    void addListener(MtLocationInfo.MtLocationInfoListener listener, boolean deliverCache);

    void addListener(LocationInfo.LocationInfoListener listener, boolean deliverCache);

    void removeListener(MtLocationInfo.MtLocationInfoListener listener);

    void removeListener(LocationInfo.LocationInfoListener listener);

    /** Hands the location to the listeners as if the locators had got it (custom locations). */
    void setMtLocation(MtLocation location);
}
