package com.meituan.msc.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.core.FontfaceModule;

/**
 * Typefaces of the page's text by CSS font family, style and weight.
 */
public class FontLoader {

    /**
     * The typeface of the family in the style (Typeface style bits, added to those of the given
     * typeface) and weight (1 to 1000; 0 or below keeps the given one). The family is loaded
     * through the page's font module (the fonts the page loaded, then the assets' "fonts/"), or
     * from the assets when the page has none; no family keeps the given typeface.
     */
    public static Typeface createTypeface(Typeface typeface, int style, int weight, String fontFamily,
                                          AssetManager assetManager, ReactContext context) {
        int wantedStyle = (typeface == null ? Typeface.NORMAL : typeface.getStyle()) | style;
        Typeface result = typeface;
        if (!TextUtils.isEmpty(fontFamily)) {
            IRuntimeDelegate runtimeDelegate = context == null ? null : context.getRuntimeDelegate();
            IFontfaceModule fontfaceModule = runtimeDelegate == null ? null : runtimeDelegate.getFontfaceModule();
            result = fontfaceModule != null ? fontfaceModule.loadTypeface(fontFamily, wantedStyle, assetManager)
                    : FontfaceModule.loadTypeface2(fontFamily, wantedStyle, assetManager);
        }
        if (result == null) {
            result = Typeface.defaultFromStyle(wantedStyle);
        }
        int fontWeight = FontWeightUtil.parse(weight);
        if (fontWeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(result, fontWeight, (wantedStyle & Typeface.ITALIC) != 0);
        }
        return result.getStyle() == wantedStyle ? result : Typeface.create(result, wantedStyle);
    }
}
