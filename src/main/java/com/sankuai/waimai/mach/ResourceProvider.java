/*
 * Supplies default and error icon drawable ids and typefaces looked up by name.
 */
package com.sankuai.waimai.mach;

import android.graphics.Typeface;
import android.support.annotation.DrawableRes;

public interface ResourceProvider {
    @DrawableRes
    int getDefaultIcon();

    @DrawableRes
    int getErrorIcon();

    Typeface getTypeface(String name);
}
