/*
 * Advances the scan when a shrink animation ends. For the front side it flips the mask view to the
 * back and counts down the front's pending steps; for any other side it shows the back icon and
 * counts down the back's.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ShrinkAnimatorListener extends AnimatorListenerAdapter {

    public final ReadyShrinkRunnable runnable;

    public ShrinkAnimatorListener(ReadyShrinkRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation sets busy before its end callback arrives, so that end is ignored
        // here.
        if (NewIdCardScanMaskView.getStateAnimator(runnable.maskView).isBusy()) {
            return;
        }
        if (runnable.side == 0) {
            // side changes before the back tip appears, because later inspections and tips read
            // it.
            NewIdCardScanMaskView.setSide(runnable.maskView, NewIdCardScanMaskView.SIDE_BACK);
            NewIdCardScanMaskView.accessTriggerShowBackSide(runnable.maskView);
            NewIdCardScanMaskView.accessTriggerFrontFinished(runnable.maskView);
        } else {
            NewIdCardScanMaskView.accessTriggerBackReadyIcon(runnable.maskView);
            NewIdCardScanMaskView.accessTriggerBackFinished(runnable.maskView);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        NewIdCardScanMaskView.getStateAnimator(runnable.maskView).setBusy(true);
    }
}
