package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.ContextProvider;

/**
 * Preferences of the locate sdk by name, opened on the sdk's context.
 */
public class PrefsHelper {
    private static final String PREFIX = "locate_";

    /** The preferences of that name, null before the sdk has a context. */
    public static SharedPreferences a(String name) {
        Context context = ContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences(PREFIX + name, Context.MODE_PRIVATE);
    }
}
