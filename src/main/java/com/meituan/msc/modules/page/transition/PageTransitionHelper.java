package com.meituan.msc.modules.page.transition;

import android.view.ViewGroup;

import com.meituan.msc.common.config.MSCConfig;

/**
 * Page entry animations.
 */
public class PageTransitionHelper {

    /**
     * A half page slides up from below its own bottom edge once it is laid out (its exit slides it
     * back down).
     */
    public static void applyTransition(final ViewGroup pageLayout) {
        pageLayout.post(new Runnable() {
            @Override
            public void run() {
                pageLayout.setTranslationY(pageLayout.getHeight());
                pageLayout.animate().translationY(0).setDuration(MSCConfig.getHalfPageAnimDuration()).start();
            }
        });
    }
}
