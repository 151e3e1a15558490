package com.meituan.android.common.dfp;

/**
 * Values that the app knows and the fingerprint carries: its device uuid, channel and user.
 */
public interface InfoProvider {

    String getUUID();

    String getChannel();

    String getUserId();
}
