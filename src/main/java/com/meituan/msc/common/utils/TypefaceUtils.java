package com.meituan.msc.common.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.apploader.LaunchInfo;

/**
 * Loading the fonts of a mini program's pages.
 */
public class TypefaceUtils {

    /**
     * The typeface of the family in the style, loaded through the engine's font module from the
     * given assets. The launch info may be null; it is not read (a guess: no caller tells its use).
     */
    public static Typeface loadTypeface(LaunchInfo launchInfo, IFontfaceModule fontfaceModule, String family,
                                        int style, AssetManager assetManager) {
        return fontfaceModule.loadTypeface(family, style, assetManager);
    }
}
