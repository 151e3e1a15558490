/*
 * Resolves a Typeface for a font family, first from a shared concurrent map, else from assets
 * under fonts/ trying .ttf then .otf, else a system typeface by that family name, and stores the
 * result. cacheTypeface lets callers seed the map directly. A stored typeface whose style differs
 * from the request is restyled for that call only.
 */
package com.meituan.msc.modules.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.Nullable;

import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ModuleName(name = FontfaceModule.moduleName)
public class FontfaceModule extends ModuleBase implements IFontfaceModule {
    public static final String moduleName = "FontfaceModule";
    public static final String fontDirectory = "fonts/";
    public static final String[] fontExtensions = new String[]{".ttf", ".otf"};
    public Map<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    @Nullable
    public static Typeface loadTypeface2(String family, int style, AssetManager assetManager) {
        // Order matters: .ttf wins when both files exist; a failed asset load throws
        // RuntimeException, so the next extension is tried.
        for (String extension : fontExtensions) {
            String filePath = fontDirectory + family + extension;
            try {
                return Typeface.createFromAsset(assetManager, filePath);
            } catch (RuntimeException e) {
                // try next extension
            }
        }
        return Typeface.create(family, style);
    }


    @Override
    @Nullable
    public Typeface loadTypeface(String family, int style, AssetManager assetManager) {
        // The cache is keyed by family alone; a different style is derived from the cached typeface.
        Typeface typeface = typefaceCache.get(family);
        // Concurrent misses may each load and store; the later put simply replaces the earlier
        // entry.
        if (typeface == null) {
            typeface = loadTypeface2(family, style, assetManager);
            typefaceCache.put(family, typeface);
        }

        // For example, a cached style 1 typeface requested with style 0 yields a new derived
        // typeface that is not stored.
        return typeface.getStyle() == style ? typeface : Typeface.create(typeface, style);
    }

    @Override
    public void cacheTypeface(String family, Typeface typeface) {
        // Null is skipped because ConcurrentHashMap does not accept null values.
        if (typeface != null) {
            typefaceCache.put(family, typeface);
        }
    }
}
