/*
 * Looks up an Android Typeface by a font name string.
 */
package com.sankuai.waimai.machpro.adapter;

import android.graphics.Typeface;

public interface TypefaceProvider {
    public Typeface getTypeface(String name);
}
