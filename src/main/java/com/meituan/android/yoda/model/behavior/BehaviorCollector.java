package com.meituan.android.yoda.model.behavior;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Collects how the user goes through a page's dialog for the checks' behaviour data: each touch
 * on the dialog's window is recorded (which view, when; no text) with {@link BehaviorUtils}.
 */
public final class BehaviorCollector {

    private BehaviorCollector() {
    }

    public static void collectDialog(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        final View decor = dialog.getWindow().getDecorView();
        decor.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                BehaviorUtils.recordInput(v, null);
            }
            return false;
        });
    }
}
