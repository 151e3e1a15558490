package com.meituan.android.privacy.interfaces;

import android.support.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds two drawable ids, one for the normal state and one for the selected state.
 */
public class IconResources {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图标id
     */
    @DrawableRes
    public int iconRes;

    @DrawableRes
    public int selectedIconRes;
}
