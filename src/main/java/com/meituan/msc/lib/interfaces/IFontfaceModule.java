/*
 * Contract to load a typeface by family and style, and cache one by local URI.
 */
package com.meituan.msc.lib.interfaces;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public interface IFontfaceModule {
    Typeface loadTypeface(String fontFamily, int style, AssetManager am);
    void cacheTypeface(String localUri, Typeface typeface);
}
