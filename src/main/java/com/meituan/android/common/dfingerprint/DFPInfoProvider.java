package com.meituan.android.common.dfingerprint;

/**
 * The app's facts that go into the device fingerprint data.
 */
public interface DFPInfoProvider {

    String business();

    String dpid();

    String getChannel();

    String getMagicNumber();

    String getPushToken();

    String getUUID();

    String optional();

    String source();
}
