/*
 * Finishes a confirmed capture on the main thread. It removes the CaptureView from the container,
 * then routes the confirmed bitmap by capture type, just like the shutter path in
 * AbstractCameraMaskView.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.CardScanner;

public class RemoveCaptureViewRunnable implements Runnable {
    public final CaptureResultHandler handler;

    public RemoveCaptureViewRunnable(CaptureResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.maskView.container.removeView(handler.captureView);

        // Type 1 returns the picture directly; other types post recognition again, so it starts
        // one main-loop turn later.
        if (CardScanner.getInstance().getConfig().getCaptureType() == 1) {
            handler.maskView.recognize(handler.image);
        } else {
            handler.maskView.postRecognize(handler.image);
        }
    }
}
