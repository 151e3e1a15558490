package com.meituan.passport.utils;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Passport's strings looked up by their resource names.
 */
public class ResourceUtils {

    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The app's string of that name; null when there is none.
     */
    public String getString(String name) {
        Context context = ContextSingleton.getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
