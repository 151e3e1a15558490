package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

/**
 * Full UI configuration; colour getters use UNSET (-1) to mean no value chosen.
 */
public interface UiConfig extends BaseUiConfig {
    /**
     * Note -1 is also the ARGB value of opaque white, so white cannot be stored as an explicit
     * colour.
     */
    public static final int UNSET = -1;

    int getActiveButtonColor();

    Drawable getBackIcon();

    Drawable getBackground();

    Drawable getBottomBackground();

    int getBanButtonColor();

    int getCursorColor();

    Drawable getEmptyDrawable();

    int getFrameColor();

    String getFooterText();

    String getHintText();

    Drawable getLeftIcon();

    Drawable getLoadingDrawable();

    int getNormalButtonColor();

    Drawable getOverlayDrawable();

    String getPlaceholderText();

    int getPrimaryColor();

    Drawable getProgressDrawable();

    Drawable getRightIcon();

    int getShadowColor();

    Drawable getStatusBackground();

    int getStatusArrowColor();

    int getStatusTitleColor();

    Drawable getTitleBackground();

    int getTextColor();

    boolean isCloseable();

    boolean isHeaderVisible();

    boolean isLoadingEnabled();

    boolean isShadowEnabled();

    boolean isStatusBarVisible();

    /** The line under a dialog's title; null keeps the layout's own. */
    default Drawable getDividerDrawable() {
        return null;
    }

    /** The close button of a dialog; null keeps the layout's own. */
    default Drawable getCloseDrawable() {
        return null;
    }

    /**
     * The config the risk-check screens use now: the host's (see {@link UiConfigManager}), else
     * the default one.
     */
    static UiConfig getInstance() {
        return UiConfigManager.get();
    }

    /**
     * Whether the screens keep their own style (the views read their colours from the theme)
     * rather than this config's colours.
     */
    default boolean isDefaultStyle() {
        return false;
    }

    /**
     * Whether the host's config brings its own theme, so the views keep the look it gives.
     */
    default boolean isCustomTheme() {
        return !isDefaultStyle();
    }
}
