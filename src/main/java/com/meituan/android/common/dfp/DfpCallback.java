package com.meituan.android.common.dfp;

/**
 * Told the device fingerprint id once it is known, or why it could not be had.
 */
public interface DfpCallback {

    void onSuccess(String dfp, long time, String message);

    void onFailed(int code, String message);
}
