/*
 * Callback contract for three events: GPS fix lost, fix regained, and each new Location.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.location.Location;

/**
 * 当Gps信号变动时回调的方法
 */
public interface GpsStatusListener {
    void onGpsLost();

    void onGpsGot();

    void onNewLocationGot(Location location);
}
