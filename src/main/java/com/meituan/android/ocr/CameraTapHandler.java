/*
 * Click listener holding one PayBaseCameraFragment; each onClick passes that fragment and the
 * clicked view to the static PayBaseCameraFragment.handleCameraTap, and create returns it as a
 * View.OnClickListener.
 */
package com.meituan.android.ocr;

import android.view.View;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class CameraTapHandler implements View.OnClickListener {
    public final PayBaseCameraFragment fragment;

    public CameraTapHandler(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PayBaseCameraFragment fragment) {
        return new CameraTapHandler(fragment);
    }

    @Override
    public void onClick(View view) {
        PayBaseCameraFragment.handleCameraTap(this.fragment, view);
    }
}
