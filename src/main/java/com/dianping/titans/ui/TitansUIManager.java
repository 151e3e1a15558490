package com.dianping.titans.ui;

import android.view.View;

/**
 * The look of a web container's title bar and pages: icon, drawable and layout resource ids, and
 * the title padding. 0 means the container's default.
 */
public class TitansUIManager {
    public int backIconId;
    public int customBackIconId;
    public int closeIconId;
    public int shareIconId;
    public int searchIconId;
    public int progressDrawableResId;
    public int maskLayoutResId;
    public int titleShadowResId;
    public int[] titlePadding = new int[4];
    /** Height of the title bar in pixels; -1 keeps the container's own, 0 hides the bar. */
    public int titleHeight = -1;
    /** The view that shows the page's loading progress under the title bar. */
    public View progressBar;

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setBackIconId(int backIconId) {
        this.backIconId = backIconId;
    }

    public void setCustomBackIconId(int customBackIconId) {
        this.customBackIconId = customBackIconId;
    }

    public void setCloseIconId(int closeIconId) {
        this.closeIconId = closeIconId;
    }

    public void setShareIconId(int shareIconId) {
        this.shareIconId = shareIconId;
    }

    public void setSearchIconId(int searchIconId) {
        this.searchIconId = searchIconId;
    }

    public void setProgressDrawableResId(int progressDrawableResId) {
        this.progressDrawableResId = progressDrawableResId;
    }

    public void setMaskLayoutResId(int maskLayoutResId) {
        this.maskLayoutResId = maskLayoutResId;
    }

    public void setTitleShadowResId(int titleShadowResId) {
        this.titleShadowResId = titleShadowResId;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        this.titlePadding = new int[]{left, top, right, bottom};
    }
}
