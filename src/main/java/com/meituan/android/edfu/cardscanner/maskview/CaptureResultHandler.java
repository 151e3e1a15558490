/*
 * Handles the two answers from the CaptureView shown after a picture. Retake removes the
 * CaptureView so the camera overlay is usable again; confirm posts a RemoveCaptureViewRunnable to
 * the mask view's main handler.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.common.widget.CaptureView;

public class CaptureResultHandler implements CaptureView.CaptureResultListener {

    public final AbstractCameraMaskView maskView;
    public final CaptureView captureView;
    public final Bitmap image;

    public CaptureResultHandler(AbstractCameraMaskView maskView,
                         CaptureView captureView,
                         Bitmap image) {
        this.maskView = maskView;
        this.captureView = captureView;
        this.image = image;
    }

    @Override
    public void onRetake() {
        maskView.container.removeView(captureView);
    }

    @Override
    public void onConfirm() {
        // Removal and recognition are posted rather than run here, so they happen after this
        // callback returns.
        maskView.handler.post(new RemoveCaptureViewRunnable(this));
    }

}
