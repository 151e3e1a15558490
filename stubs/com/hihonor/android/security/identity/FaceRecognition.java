// Stands in for the Honor MagicOS SDK's face recognition API, not served.
package com.hihonor.android.security.identity;

import android.content.Context;

public class FaceRecognition {

    public static FaceRecognition getFaceRecognition(Context context) {
        throw new UnsupportedOperationException("no MagicOS face recognition");
    }

    public boolean hasEnrolledTemplates() {
        return false;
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
