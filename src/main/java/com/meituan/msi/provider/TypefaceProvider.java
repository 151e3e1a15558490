package com.meituan.msi.provider;

import android.graphics.Typeface;

/**
 * The fonts a container gives the components that show text, by family name; null when it has none
 * of that family.
 */
public interface TypefaceProvider {
    Typeface getTypeface(String family);
}
