package com.meituan.android.privacy.locate.lifecycle;

import android.support.annotation.NonNull;

/**
 * Holds the lifecycle that a bound location request is given; destroying it ends the request.
 */
public interface LocateLifecycleOwner {

    void setLifecycle(@NonNull LocateLifecycle lifecycle);
}
