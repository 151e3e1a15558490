/*
 * Contract shared by FontApi and DefaultTypefaceProvider: getTypeface creates on a miss,
 * getCachedTypeface only looks up, and cacheTypeface registers a typeface that is already built.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

// Creates and caches typefaces by family name.
public interface TypefaceProvider {

    @NonNull
    Typeface getTypeface(@NonNull String name, int style);

    @NonNull
    Typeface getTypeface(@NonNull String name);

    @Nullable
    Typeface getCachedTypeface(@NonNull String name);

    void cacheTypeface(@NonNull String name, @NonNull Typeface typeface);
}
