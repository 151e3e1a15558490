// Stands in for the Honor MagicOS SDK's face recognition API, not served.
package com.hihonor.android.security.identity;

import android.content.Context;
import android.os.CancellationSignal;

public class FaceRecognition {

    public static FaceRecognition getFaceRecognition(Context context) {
        throw new UnsupportedOperationException("no MagicOS face recognition");
    }

    public boolean hasEnrolledTemplates() {
        return false;
    }

    /** No face can be matched here: the attempt ends with an error. */
    public void authenticate(CancellationSignal cancel, AuthenticationCallback callback) {
        callback.onAuthenticationError(-1, "no MagicOS face recognition");
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded() {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class FaceRecognitionCapability {
        public boolean isSupported() {
            return false;
        }

        public boolean is3D() {
            return false;
        }
    }
}
