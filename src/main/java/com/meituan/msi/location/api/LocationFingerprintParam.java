/*
 * Request for the plain fingerprint calls; maxBeaconCount caps the returned beacons, and -1 keeps
 * all.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LocationFingerprintParam {
    public int maxBeaconCount;
    public static ChangeQuickRedirect changeQuickRedirect;
}
