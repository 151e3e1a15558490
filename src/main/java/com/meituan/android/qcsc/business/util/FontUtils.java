package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    /**
     * The context is unused. The medium weight comes from the system font family name, not from a
     * bundled font.
     */
    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }


    /**
     * Requests bold style on the default sans-serif family; the context is unused.
     */
    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * The typeface for money figures: bold sans-serif, so amounts stand out from the text around
     * them; the context is unused.
     */
    public static Typeface getTypeface(Context context) {
        return getBoldTypeface(context);
    }

    /**
     * The typeface for counts and minutes on the cards: the money typeface, so all figures look
     * alike.
     */
    public static Typeface getNumberTypeface(Context context) {
        return getTypeface(context);
    }

    /**
     * The typeface of a figure set inside a line of text.
     */
    public static Typeface getSpanTypeface(Context context) {
        return getTypeface(context);
    }
}
