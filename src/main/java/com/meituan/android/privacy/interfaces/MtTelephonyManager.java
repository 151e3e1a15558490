package com.meituan.android.privacy.interfaces;

import android.telephony.PhoneStateListener;

/**
 * The telephony manager calls that go through the privacy layer.
 */
public interface MtTelephonyManager {

    int getNetworkType();

    void listen(PhoneStateListener listener, int events);
}
