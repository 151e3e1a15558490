package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import android.app.Activity;
import android.view.WindowManager;

import com.meituan.android.qcsc.business.mainprocess.LayerFragment;

/**
 * Keeps the screen on while the search page waits for a driver, so the rider sees the order
 * being taken; from attach to detach.
 */
public class SearchDriverLifecycle {

    private final LayerFragment page;
    private Activity attachedActivity;

    public SearchDriverLifecycle(LayerFragment page) {
        this.page = page;
    }

    public void attach() {
        attachedActivity = page.getActivity();
        if (attachedActivity != null) {
            attachedActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void detach() {
        if (attachedActivity != null) {
            attachedActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            attachedActivity = null;
        }
    }
}
