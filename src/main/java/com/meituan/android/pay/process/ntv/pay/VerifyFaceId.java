/*
 * Runs a face-recognition check behind a verification dialog and reports VERIFY_OK or VERIFY_FAIL
 * to a FaceIdVerifyCallback. The constructor builds the helper, recognizer and dialog from one
 * Activity. doAuthenticate starts recognition with a fresh CancellationSignal, which doCancel can
 * later cancel. The inner callback turns recognizer events into results: success is reported only
 * after the dialog's animation ends, while errors and failures dismiss the dialog first.
 */
package com.meituan.android.pay.process.ntv.pay;

import android.app.Activity;
import android.os.CancellationSignal;
import android.support.annotation.Keep;

import com.hihonor.android.security.identity.FaceRecognition;
import com.meituan.android.pay.process.FaceIdVerifyCallback;
import com.meituan.android.pay.widget.dialog.FaceIdVerifyDialog;
import com.meituan.android.paycommon.lib.utils.FaceIdUtil;

@Keep
public class VerifyFaceId {
    public static final String TAG = "VerifyFaceId";
    public static final int VERIFY_OK = 0;
    public static final int VERIFY_FAIL = 1;
    public FaceIdUtil faceIdUtil;
    public FaceRecognition faceRecognition;
    public FaceIdVerifyDialog faceIdVerifyDialog;
    public CancellationSignal cancellationSignal;

    public VerifyFaceId(Activity activity) {
        faceIdUtil = new FaceIdUtil(activity);
        faceRecognition = faceIdUtil.getFaceRecognition();
        faceIdVerifyDialog = new FaceIdVerifyDialog(activity);
    }

    public void doAuthenticate(FaceIdVerifyCallback faceIdVerifyCallback) {
        // When the device cannot authenticate, this fails at once without creating a signal or
        // showing the dialog; a null callback just gets no report.
        if (!faceIdUtil.canDoAuthenticate()) {
            if (faceIdVerifyCallback != null) {
                faceIdVerifyCallback.onFaceIdVerifyResult(VERIFY_FAIL);
            }
            return;
        }
        // A new signal is made for each attempt and kept in a field, so doCancel acts on the
        // latest one.
        cancellationSignal = new CancellationSignal();
        faceRecognition.authenticate(cancellationSignal, new FaceAuthenticationCallback(faceIdVerifyCallback));
        faceIdVerifyDialog.show();
    }

    public void doCancel() {
        // Does nothing before any attempt has started or once the signal is already cancelled, so
        // repeated calls are harmless.
        if (cancellationSignal == null) {
            return;
        }
        if (cancellationSignal.isCanceled()) {
            return;
        }
        cancellationSignal.cancel();
    }

    @Keep
    public class FaceAuthenticationCallback extends FaceRecognition.AuthenticationCallback {
        public FaceIdVerifyCallback faceIdCallback;

        public FaceAuthenticationCallback(FaceIdVerifyCallback faceIdCallback) {
            this.faceIdCallback = faceIdCallback;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // Dismisses the dialog, then reports VERIFY_FAIL; nothing is reported while the dialog
            // field is null.
            if (faceIdVerifyDialog != null) {
                faceIdVerifyDialog.dismissIfShowing();
                if (faceIdCallback != null) {
                    faceIdCallback.onFaceIdVerifyResult(VERIFY_FAIL);
                }
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help messages are ignored.
        }

        @Override
        public void onAuthenticationSucceeded() {
            if (faceIdVerifyDialog != null) {
                // Report success once the dialog's animation has finished.
                faceIdVerifyDialog.setOnAnimationEndListener(() -> {
                    if (faceIdCallback != null) {
                        faceIdCallback.onFaceIdVerifyResult(VERIFY_OK);
                    }
                });
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // Handled the same way as an error: dismiss the dialog, then report VERIFY_FAIL.
            if (faceIdVerifyDialog != null) {
                faceIdVerifyDialog.dismissIfShowing();
                if (faceIdCallback != null) {
                    faceIdCallback.onFaceIdVerifyResult(VERIFY_FAIL);
                }
            }
        }
    }
}
