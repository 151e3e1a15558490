package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the home script page that holds the cards shown above it; back closes the card
 * that is on it.
 */
public class HomeOverlayView extends FrameLayout {

    private FragmentManager fragmentManager;

    public HomeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The manager of the page's child fragments, which the cards are added with.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE && getChildCount() > 0;
    }

    public void dismiss() {
        removeAllViews();
    }

    /**
     * The page's view goes away: the cards and the fragment manager are let go.
     */
    public void release() {
        removeAllViews();
        fragmentManager = null;
    }
}
