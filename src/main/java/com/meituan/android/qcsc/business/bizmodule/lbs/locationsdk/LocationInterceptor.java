/*
 * Declares a hook that takes a non-null QcsLocation, returns one, and can be reset.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.support.annotation.NonNull;

public interface LocationInterceptor {
    QcsLocation intercept(@NonNull QcsLocation qcsLocation);

    void reset();
}
