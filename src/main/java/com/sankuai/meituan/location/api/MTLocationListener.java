/*
 * Called with each fix that MTLocationManager.dispatchLocation hands out.
 */
package com.sankuai.meituan.location.api;

public interface MTLocationListener {
    void onMTLocationChanged(MTLocation location);
}
