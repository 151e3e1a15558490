package com.meituan.android.recce.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by family and style: a font file under assets/fonts/ when there is one (.ttf, then
 * .otf), else the system family. Each is made once.
 */
public class RecceFontManager {
    private static final String[] EXTENSIONS = {".ttf", ".otf"};
    private static final String FONTS_ASSET_PATH = "fonts/";
    private static final RecceFontManager INSTANCE = new RecceFontManager();

    private final Map<String, Typeface> cache = new HashMap<>();

    public static RecceFontManager getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface getTypeface(String fontFamily, int style, AssetManager assets) {
        String key = fontFamily + "_" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            typeface = createTypeface(fontFamily, style, assets);
            cache.put(key, typeface);
        }
        return typeface;
    }

    private static Typeface createTypeface(String fontFamily, int style, AssetManager assets) {
        if (TextUtils.isEmpty(fontFamily)) {
            return Typeface.defaultFromStyle(style);
        }
        if (assets != null) {
            for (String extension : EXTENSIONS) {
                try {
                    return Typeface.create(Typeface.createFromAsset(assets, FONTS_ASSET_PATH + fontFamily + extension), style);
                } catch (RuntimeException e) {
                    // Not in the assets: try the next extension.
                }
            }
        }
        return Typeface.create(fontFamily, style);
    }
}
