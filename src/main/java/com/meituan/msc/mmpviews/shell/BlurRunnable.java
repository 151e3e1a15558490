/*
 * Runs the deferred half of BlurEventListener on the UI thread, using that listener's helper and
 * radius. It sets up the filter, captures the backdrop and installs the blurred bitmap as the
 * background's single backdrop layer. It relies on the listener having already created the
 * helper's filter.
 */
package com.meituan.msc.mmpviews.shell;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BlurRunnable implements Runnable {
    private final BlurEventListener listener;

    public BlurRunnable(BlurEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ShellStyleHelper.getBackdropFilter(listener.helper)
                .setupBlur(listener.blurRadius, listener.helper.view);
        ShellStyleHelper.getBackdropFilter(listener.helper)
                .captureBackdrop(listener.helper.view);
        Drawable backgroundDrawable = new BitmapDrawable(
                ShellStyleHelper.getBackdropFilter(listener.helper)
                        .getBlurredBitmap());

        ShellStyleHelper.getBackgroundHelper(listener.helper).setBackdropLayers(new Drawable[]{backgroundDrawable});
    }
}
