/*
 * Wraps one listening session on the system FingerprintManager: authenticate checks hardware and
 * enrolment, makes a fresh cancellation signal and maps the system's events to the callback's four
 * outcomes. The invalid flag is shared by authenticate, the system callbacks and cancel; it turns
 * true on a match, on any error, on cancel or when starting fails. Only a successful start sets it
 * back to false.
 */
package com.meituan.android.paybase.fingerprint.manager;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * One fingerprint check on the system fingerprint manager. Once cancelled or ended by an error
 * it is invalid: the page starts a new one.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper {

    private final FingerprintManager manager;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;
    private boolean invalid;

    FingerprintHelper(FingerprintManager manager, FingerprintCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Starts listening for a finger; false when the device has no sensor, no enrolled finger or
     * refuses the request.
     */
    public boolean authenticate() {
        try {
            if (!manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
                invalid = true;
                return false;
            }
            cancellationSignal = new CancellationSignal();
            invalid = false;
            // No crypto object and flags 0, so a match carries no cipher or signature with it.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    invalid = true;
                    callback.onSucceeded(result);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match leaves the flag as it is: the sensor keeps
                    // listening for the next try.
                    callback.onFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    invalid = true;
                    // Cancelling comes from cancel(), which has already set the flag, so the page
                    // hears nothing back.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    // Lockout after too many tries ends as onVerifyFail; any other error code
                    // reports onSensorError.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        callback.onVerifyFail();
                    } else {
                        callback.onSensorError();
                    }
                }
            }, null);
            return true;
        } catch (RuntimeException e) {
            invalid = true;
            return false;
        }
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void cancel() {
        invalid = true;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Dropped so that a second cancel does nothing.
            cancellationSignal = null;
        }
    }
}
