/*
 * Callback contract for MMP location callers: errors arrive as MMPLocationError, fixes through
 * onLocationUpdate, the end of a request through complete, and the inherited onLocation is
 * redeclared with a non-null location.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;

public interface MMPLocationCallback extends LocationListener2 {

    void onError(MMPLocationError error);

    void onLocationUpdate(QcsLocation qcsLocation);

    void complete();

    @Override
    void onLocation(@NonNull QcsLocation mtLocation);
}
