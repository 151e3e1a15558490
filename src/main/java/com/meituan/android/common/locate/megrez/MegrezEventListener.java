/*
 * Callbacks only, with no state: an implementer receives engine starts and stops with a reason, a
 * start location with heading and type, inertial locations, passive GPS fixes, messages and error
 * codes.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

/**
 * Events of the inertial (megrez) engine's life.
 */
public interface MegrezEventListener {
    void onSDKStart();

    void onSDKStop(String reason);

    void onMegrezStart(Location location, double heading, int type);

    void onMegrezStop(String reason);

    void onRunningPerSecond(InertialLocation inertialLocation);

    void onPassiveGpsGot(Location location);

    void onReceiveMegrezMsg(String msg);

    void onInnerErrorHappend(int code);
}
