package com.sankuai.ehcore.module.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The cover a page lays over its web view while it loads: shown (or shown as the skeleton of
 * a url), moved through the page's transition steps, and taken away when the page is ready.
 */
public class EnhanceView extends FrameLayout {

    public String skeletonUrl;
    public int step;
    public boolean completed;

    public EnhanceView(Context context) {
        super(context);
    }

    public EnhanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        completed = false;
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void showSkeleton(String url) {
        skeletonUrl = url;
        show();
    }

    /** Moves the cover to the page's transition step. */
    public void trans(int step) {
        this.step = step;
    }

    /** Takes the cover away after delayMillis, fading it out when animated. */
    public void complete(int delayMillis, boolean animated) {
        completed = true;
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    setVisibility(GONE);
                }
            }
        };
        if (animated) {
            animate().alpha(0f).setStartDelay(Math.max(0, delayMillis)).setDuration(200).withEndAction(hide).start();
        } else if (delayMillis > 0) {
            postDelayed(hide, delayMillis);
        } else {
            hide.run();
        }
    }
}
