package com.sankuai.xm.imui.common.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface for the pull-to-refresh header; each label belongs to one refresh state, so the text
 * follows whichever state the header is in.
 */
public interface LoadingLayoutView {

    /**
     * Set the label displayed when the header is in the Pull to Refresh state.
     *
     * @param pullLabel - String to display
     */
     void setPullLabel(CharSequence pullLabel);

    /**
     * Set the label displayed when the header is in the Refreshing state.
     *
     * @param refreshingLabel - String to display
     */
     void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the label displayed when the header is in the Release to Refresh state.
     *
     * @param releaseLabel - String to display
     */
     void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the drawable used in the loading layout.
     *
     * @param imageDrawable - Drawable to display
     */
     void setLoadingDrawable(Drawable imageDrawable);

    /**
     * Sets Given <var>typeface</var> to Header TextViews
     *
     * @param typeface - the Typeface to set
     */
     void setTextTypeface(Typeface typeface);

    /**
     * Sets the label that shows the last update time.
     */
     void setLastUpdatedLabel(CharSequence label);
}
