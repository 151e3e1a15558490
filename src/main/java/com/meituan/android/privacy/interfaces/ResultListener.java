package com.meituan.android.privacy.interfaces;

/**
 * A permission result receiver that other layers wrap to add their own handling.
 */
public interface ResultListener {

    void onResult(String permissionName, int result);
}
