/*
 * Backs the route cache with a private SharedPreferences file named sharksocket-config, opened
 * when the singleton is built. If no context exists at that moment, prefs stays null and every
 * operation does nothing: get returns null and set returns false. This lasts until initPrefs runs
 * again with a context present.
 */
package com.gartadex.sharksocket.route.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartadex.sharksocket.SharkSocketGlobal;
import com.gartadex.sharksocket.route.RouteCache;

public class SharedPrefsRouteCache implements RouteCache {

    public static final SharedPrefsRouteCache INSTANCE = new SharedPrefsRouteCache();

    public static SharedPreferences prefs;

    private SharedPrefsRouteCache() {
        initPrefs();
    }

    public final void initPrefs() {
        if (SharkSocketGlobal.getContext() != null) {
            prefs = SharkSocketGlobal.getContext().getSharedPreferences("sharksocket-config", Context.MODE_PRIVATE);
        }
    }

    @Override
    public void clear() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Removes every key in the file, not only route entries.
            editor.clear();
            editor.commit();
        }
    }

    @Override
    public String get(String key) {
        if (prefs == null) {
            return null;
        }
        return prefs.getString(key, null);
    }

    @Override
    public void remove(String key) {
        if (prefs == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    @Override
    public boolean set(String key, String value) {
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread. Its result is not checked, so set
        // reports true whenever prefs exists.
        editor.commit();
        return true;
    }

}
