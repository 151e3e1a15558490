/*
 * Runs on the UI thread to show an accepted frame and animate it into its side's thumbnail. For
 * side 0 it uses the front full-size view and front thumbnail; for any other value it uses the
 * back ones. It shows the matching scan state text, then starts the shrink with a
 * ShrinkAnimatorListener that advances the scan when the animation ends.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.identifycardrecognizer.ResourceIds;
import com.meituan.android.paybase.utils.PayLogger;

public class ReadyShrinkRunnable implements Runnable {

    public final NewIdCardScanMaskView maskView;
    public final int side;
    public final Bitmap bitmap;

    public ReadyShrinkRunnable(NewIdCardScanMaskView maskView, int side, Bitmap bitmap) {
        this.maskView = maskView;
        this.side = side;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            // Returns when getView has not yet created the state animator or the mask view's
            // activity is null.
            if (NewIdCardScanMaskView.getStateAnimator(maskView) == null || NewIdCardScanMaskView.getActivity(maskView) == null) {
                return;
            }
            NewIdCardScanMaskView.getAlgorithmTipView(maskView).setVisibility(View.GONE);
            ImageView fromImg;
            ImageView toImg;
            if (side == 0) {
                fromImg = (ImageView) NewIdCardScanMaskView.getContainer(maskView).findViewById(ResourceIds.id.front_origin_img);
                toImg = NewIdCardScanMaskView.getFrontImage(maskView);
                NewIdCardScanMaskView.getStateAnimator(maskView).showScanState(NewIdCardScanMaskView.getActivity(maskView).getString(ResourceIds.string.identifycard_recognizer_new_idcard_front_scan_state));
            } else {
                fromImg = (ImageView) NewIdCardScanMaskView.getContainer(maskView).findViewById(ResourceIds.id.back_origin_img);
                toImg = NewIdCardScanMaskView.getBackImage(maskView);
                NewIdCardScanMaskView.getStateAnimator(maskView).showScanState(NewIdCardScanMaskView.getActivity(maskView).getString(ResourceIds.string.identifycard_recognizer_new_idcard_back_scan_state));
            }
            fromImg.setImageBitmap(bitmap);
            fromImg.setVisibility(View.VISIBLE);
            NewIdCardScanMaskView.getStateAnimator(maskView).playShrinkAnimation(fromImg, toImg, NewIdCardScanMaskView.getContainer(maskView), new ShrinkAnimatorListener(this));
        } catch (Exception e) {
            PayLogger.error("NewIdCardScanMaskView_readyForShrinkAnimation", e.getMessage());
        }
    }
}
