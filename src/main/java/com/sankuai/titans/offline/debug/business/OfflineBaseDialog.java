/*
 * Widens each offline debug dialog to the full screen width when it starts, by rewriting its
 * window's layout width; subclasses set their own content.
 */
package com.sankuai.titans.offline.debug.business;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The offline debug dialogs: as wide as the screen.
 */
public class OfflineBaseDialog extends Dialog {

    public OfflineBaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, so the width is only set when a window exists.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
