package com.meituan.android.common.unionid.oneid.cache;

/**
 * Told the device id when it is made or changes.
 */
public interface DpidCallback {

    void call(String dpid);
}
