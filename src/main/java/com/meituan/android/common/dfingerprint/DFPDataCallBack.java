package com.meituan.android.common.dfingerprint;

/**
 * Gets the device fingerprint data, or the code and message of why it could not be made.
 */
public interface DFPDataCallBack {

    void onFailed(int code, String message);

    void onSuccess(String fingerprint);
}
