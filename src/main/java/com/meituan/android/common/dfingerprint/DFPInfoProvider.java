package com.meituan.android.common.dfingerprint;

/**
 * The facts the host app gives to the device fingerprint; a method answers null for what the app
 * doesn't have.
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
