/*
 * Pairs a registered location listener with whether it is single-shot.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

public class LocationListenerEntry {
    public LocationListener2 listener;
    public boolean singleShot;
}
