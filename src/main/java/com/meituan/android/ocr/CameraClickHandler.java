/*
 * Click listener bound to one PayBaseCameraFragment: create wraps the fragment, and each click
 * calls the static PayBaseCameraFragment.handleCameraClick with that fragment and the clicked
 * view.
 */
package com.meituan.android.ocr;

import android.view.View;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class CameraClickHandler implements View.OnClickListener {
    public final PayBaseCameraFragment fragment;

    public CameraClickHandler(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PayBaseCameraFragment fragment) {
        return new CameraClickHandler(fragment);
    }

    @Override
    public void onClick(View view) {
        PayBaseCameraFragment.handleCameraClick(this.fragment, view);
    }
}
