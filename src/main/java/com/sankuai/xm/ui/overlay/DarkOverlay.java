package com.sankuai.xm.ui.overlay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view over the whole screen of an activity that darkens it while the phone is held to the ear;
 * it swallows the touches while it shows.
 */
public class DarkOverlay {

    private Activity activity;
    private View overlay;

    public DarkOverlay(Activity activity) {
        this.activity = activity;
    }

    /** Covers the screen with the drawable. */
    public void show(Drawable drawable) {
        if (activity == null) {
            return;
        }
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setClickable(true);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setBackground(drawable);
        overlay.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    /** Takes the view off the screen and forgets the activity. */
    public void release() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        activity = null;
    }
}
