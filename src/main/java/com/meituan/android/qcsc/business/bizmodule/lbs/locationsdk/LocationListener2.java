package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.support.annotation.NonNull;

/**
 * Receives each location fix delivered by a LocationEngine.
 */
public interface LocationListener2 {
    void onLocation(@NonNull QcsLocation location);
}
