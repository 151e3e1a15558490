package com.meituan.android.common.dfingerprint;

/**
 * Told once of the device fingerprint or of why it could not be made.
 */
public interface DFPDataCallBack {

    void onFailed(int code, String message);

    void onSuccess(String fingerprint);
}
