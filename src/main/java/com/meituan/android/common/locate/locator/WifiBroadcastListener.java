package com.meituan.android.common.locate.locator;

/**
 * Told when the phone has new Wi-Fi scan results.
 */
public interface WifiBroadcastListener {
    void onNotifyChange();
}
