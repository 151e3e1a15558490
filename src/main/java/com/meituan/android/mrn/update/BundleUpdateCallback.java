package com.meituan.android.mrn.update;

import android.support.annotation.NonNull;

import com.meituan.android.mrn.engine.MRNBundle;

/**
 * Hears how one bundle update goes: the download done, then the installed bundle or the error.
 */
public interface BundleUpdateCallback {

    class Success {
        public final MRNBundle bundle;

        public Success(MRNBundle bundle) {
            this.bundle = bundle;
        }
    }

    /** The zip of the bundle has been downloaded. */
    class Progress {
        public final ResponseBundle bundle;

        public Progress(ResponseBundle bundle) {
            this.bundle = bundle;
        }
    }

    class Failure {
        public final Throwable error;

        public Failure(Throwable error) {
            this.error = error;
        }
    }

    void onSuccess(@NonNull Success success);

    void onProgress(@NonNull Progress progress);

    void onFailure(@NonNull Failure failure);
}
