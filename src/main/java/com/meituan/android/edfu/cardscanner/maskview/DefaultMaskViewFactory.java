/*
 * Default factory that picks the overlay for each mode: taking a picture always gets a
 * CameraMaskView, and frame scanning a DefaultScanMaskView. Neither choice depends on captureType
 * or cardType.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.presenter.CaptureInspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.FrameDetectPresenter;

public class DefaultMaskViewFactory implements MaskViewFactory {

    @Override
    public MaskView createCameraMaskView(FragmentActivity activity,
                                         ViewGroup container,
                                         CaptureInspectPresenter presenter,
                                         int captureType,
                                         String cardType) {
        // The container and presenter go to the camera view, which sizes the preview and inflates
        // its layout during construction.
        return new CameraMaskView(activity, container, presenter);
    }

    @Override
    public ScanMaskView createScanMaskView(FragmentActivity activity,
                                           ViewGroup container,
                                           FrameDetectPresenter presenter,
                                           int captureType,
                                           String cardType) {
        // Only the activity is used, so the frame presenter is not passed on; the resulting view
        // shows nothing and ignores frames.
        return new DefaultScanMaskView(activity);
    }
}
