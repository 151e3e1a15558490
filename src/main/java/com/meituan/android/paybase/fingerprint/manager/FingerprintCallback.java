package com.meituan.android.paybase.fingerprint.manager;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What a fingerprint check reports to its page: a match, a finger that did not match (the check
 * goes on), a sensor that failed, or a check that ended unverified (locked out after too many
 * tries).
 */
public interface FingerprintCallback {

    void onSucceeded(FingerprintManager.AuthenticationResult result);

    void onFailed();

    void onSensorError();

    void onVerifyFail();
}
