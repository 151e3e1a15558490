package com.meituan.android.base;

import com.google.gson.Gson;

/**
 * Shared constants of the app base.
 */
public class AppConstants {

    /** One Gson for the app's plain JSON writing. */
    public static final Gson GSON_INSTANCE = new Gson();
}
