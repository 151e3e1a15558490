/*
 * Receives inertial location results or an internal error code for one request.
 */
package com.meituan.android.common.locate.megrez.library.request;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public interface RequestListener {
    void onDataReceive(InertialLocation inertialLocation);

    void onInnerErrorHappend(int errorCode);
}
