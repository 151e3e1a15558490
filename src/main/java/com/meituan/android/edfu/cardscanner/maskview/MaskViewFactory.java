/*
 * Creates the overlay for each mode: a MaskView bound to a CaptureInspectPresenter for taking a
 * picture, and a ScanMaskView bound to a FrameDetectPresenter for frame detection. Both are also
 * given the capture type and card type.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.presenter.CaptureInspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;

public interface MaskViewFactory {
    MaskView createCameraMaskView(FragmentActivity context, ViewGroup container, CaptureInspectPresenter presenter, int captureType, String cardType);
    ScanMaskView createScanMaskView(FragmentActivity context, ViewGroup container, FrameDetectPresenter presenter, int captureType, String cardType);
}
