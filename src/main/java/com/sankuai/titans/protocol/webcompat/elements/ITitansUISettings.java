/*
 * Contract for UI settings covering the title bar's icons, background color, height, padding,
 * progress drawable and close button, plus a background drawable and a network error layout. Every
 * getter or is-method has a matching setter of the same name.
 */
package com.sankuai.titans.protocol.webcompat.elements;

import android.graphics.drawable.Drawable;

public interface ITitansUISettings {
    Drawable getBackgroundDrawable();

    int getNetworkErrorLayoutId();

    int getTitleBarBackIconId();

    int getTitleBarBackgroundColor();

    int getTitleBarCloseIconId();

    int getTitleBarCustomBackIconId();

    int getTitleBarHeight();

    int getTitleBarPaddingBottom();

    int getTitleBarPaddingLeft();

    int getTitleBarPaddingRight();

    int getTitleBarPaddingTop();

    int getTitleBarProgressDrawableResId();

    int getTitleBarSearchIconId();

    int getTitleBarShareIconId();

    /**
     * Closing uses two separate flags, one for whether the close button is disabled and one for
     * whether it is shown, and nothing in this interface ties them together.
     */
    boolean isTitleBarBtnCloseDisable();

    boolean isTitleBarBtnCloseShow();

    void setBackgroundDrawable(Drawable drawable);

    void setNetworkErrorLayoutId(int layoutId);

    void setTitleBarBackIconId(int iconId);

    void setTitleBarBackgroundColor(int color);

    void setTitleBarBtnCloseDisable(boolean disable);

    void setTitleBarBtnCloseShow(boolean show);

    void setTitleBarCloseIconId(int iconId);

    void setTitleBarCustomBackIconId(int iconId);

    void setTitleBarHeight(int height);

    void setTitleBarPaddingBottom(int padding);

    void setTitleBarPaddingLeft(int padding);

    void setTitleBarPaddingRight(int padding);

    void setTitleBarPaddingTop(int padding);

    void setTitleBarProgressDrawableResId(int resId);

    void setTitleBarSearchIconId(int iconId);

    void setTitleBarShareIconId(int iconId);
}
