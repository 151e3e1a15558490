/*
 * Runnable that captures one camera preview frame's bytes and its Camera.Size at creation. On run,
 * it passes both, with the fragment, to the static PayBaseCameraFragment.processPreviewFrame on
 * whichever thread executes it.
 */
package com.meituan.android.ocr;

import android.hardware.Camera;
import com.meituan.android.paybase.camera.PayBaseCameraFragment;

public final class PreviewFrameTask implements Runnable {
    public final byte[] data;
    public final PayBaseCameraFragment fragment;
    public final Camera.Size size;

    public PreviewFrameTask(PayBaseCameraFragment fragment, byte[] data, Camera.Size size) {
        this.fragment = fragment;
        // The array is kept by reference, so if the caller reuses the buffer before run finishes,
        // the task sees the new contents.
        this.data = data;
        this.size = size;
    }

    public static Runnable create(PayBaseCameraFragment fragment, byte[] data, Camera.Size size) {
        return new PreviewFrameTask(fragment, data, size);
    }

    @Override
    public void run() {
        PayBaseCameraFragment.processPreviewFrame(this.fragment, this.data, this.size);
    }
}
