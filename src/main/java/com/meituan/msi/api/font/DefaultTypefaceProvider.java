/*
 * Resolves font family names to Typeface objects and keeps them in a thread-safe map whose keys
 * are the family name with a fixed prefix. A lookup checks the map first. On a miss it builds a
 * typeface by trying bundled asset files under the font directory with each suffix in turn, falls
 * back to a system typeface, and stores the result. Fonts loaded elsewhere can be registered with
 * cacheTypeface, and later lookups of that family then return them. Each method first asks
 * PatchProxy.isSupport and, when it agrees, returns the accessDispatch result instead of running
 * its own body.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultTypefaceProvider implements TypefaceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CACHE_PREFIX = "msi_";
    public static final String FONT_DIR = "fonts/";
    /**
     * Order matters: .ttf is tried before .otf, and the first asset that loads wins.
     */
    public static final String[] FONT_SUFFIXES = {".ttf", ".otf"};

    /**
     * ConcurrentHashMap rejects null values, so only non-null typefaces may be stored, and every
     * key is built by cacheKey.
     */
    public Map<String, Typeface> typefaceCache;

    public DefaultTypefaceProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14752595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14752595);
        } else {
            typefaceCache = new ConcurrentHashMap<>();
        }
    }

    // Tries each bundled asset font file first, then falls back to a system typeface.
    @NonNull
    public static Typeface createTypeface(@NonNull String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7562723)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7562723);
        }

        // A null name skips the asset search and goes straight to the system lookup below.
        if (str != null) {
            for (String str2 : FONT_SUFFIXES) {
                // For example, "Roboto" gives "fonts/Roboto.ttf" first and then
                // "fonts/Roboto.otf".
                String sb = FONT_DIR +
                        str +
                        str2;
                try {
                    return Typeface.createFromAsset(MsiEnvironment.getContext()
                            .getAssets(), sb);
                } catch (RuntimeException e) {
                    // A missing or unreadable asset throws here, and the loop logs it and moves on
                    // to the next suffix.
                    MsiLogger.error("MSIFontProvider createTypeface RuntimeException" +
                            e.getMessage());
                }
            }
        }
        // This line runs only when no asset loaded, and the style argument is applied only here,
        // not to asset fonts.
        return Typeface.create(str, i);
    }

    @Override
    @NonNull
    public Typeface getTypeface(@NonNull String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6308360)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6308360);
        }

        // The cache is keyed by name only, so a cached typeface whose style differs from the
        // requested one is restyled before it is returned.
        Typeface typeface = this.typefaceCache.get(cacheKey(str));
        if (typeface == null) {
            Typeface createTypeface = createTypeface(str, i);
            // The stored typeface keeps the style of this first request, and later requests with
            // another style get a derived copy that is not cached.
            this.typefaceCache.put(cacheKey(str), createTypeface);
            return createTypeface;
        }
        // For example, if a NORMAL face is cached and BOLD is requested, Typeface.create(typeface,
        // BOLD) builds a bold variant from it.
        return typeface.getStyle() == i ? typeface : Typeface.create(typeface, i);
    }

    @Override
    @NonNull
    public Typeface getTypeface(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15349255)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15349255);
        }

        // This is the same as asking for the NORMAL style, so it shares cache entries with the
        // two-argument form.
        return getTypeface(str, Typeface.NORMAL);
    }

    @Override
    @Nullable
    public Typeface getCachedTypeface(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6640910)) {
            return (Typeface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6640910);
        }

        // Unlike getTypeface, this never creates a typeface and returns null when the family has
        // no entry.
        return this.typefaceCache.get(cacheKey(str));
    }

    public final String cacheKey(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2606817)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2606817);
        }
        // "Roboto" becomes "msi_Roboto", and because the lookups and cacheTypeface all build keys
        // here, they always agree.
        return CACHE_PREFIX + str;
    }

    @Override
    public void cacheTypeface(@NonNull String family, @NonNull Typeface typeface) {
        Object[] objArr = {family, typeface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 140493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 140493);
            return;
        }

        // A null argument does nothing, and an existing entry for the family is replaced, so later
        // getTypeface calls return the new face.
        if (typeface != null && family != null) {
            this.typefaceCache.put(cacheKey(family), typeface);

        }
    }
}
