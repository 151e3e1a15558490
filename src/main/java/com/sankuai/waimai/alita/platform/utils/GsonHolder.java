/*
 * Keeps one default-configured Gson, built when the class initializes, and returns that same
 * instance from getGson().
 */
package com.sankuai.waimai.alita.platform.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }
}
