package com.meituan.android.paybase.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The digit font of amounts, read from the app's assets; null when the app ships none, and the
 * views keep their own font.
 */
public class TypefaceUtils {

    public static final String AMOUNT_FONT = "fonts/mtpay_number.ttf";

    public static Typeface typeface;

    private static boolean loadTried;

    public static Typeface getTypeface(Context context) {
        if (!loadTried && context != null) {
            loadTried = true;
            typeface = loadTypeface(context, AMOUNT_FONT);
        }
        return typeface;
    }

    public static Typeface loadTypeface(Context context, String path) {
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSameTypeface(Typeface a, Typeface b) {
        return a == b || (a != null && a.equals(b));
    }
}
