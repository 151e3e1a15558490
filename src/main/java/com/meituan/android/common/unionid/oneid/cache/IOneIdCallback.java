package com.meituan.android.common.unionid.oneid.cache;

/**
 * Told the device's one id once it is known.
 */
public interface IOneIdCallback {

    void call(String oneId);
}
