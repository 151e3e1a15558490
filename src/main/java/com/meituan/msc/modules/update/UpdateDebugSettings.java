/*
 * Stores two debug switches, host beta and loader debug, as booleans in the MSC shared
 * preferences. Static getters and setters all reach the store through getSettingsPrefs, and both
 * switches default to false when never written. The loader debug getter also checks the
 * environment and reports false in production regardless of the stored value. The setter still
 * writes in production, so a value saved there takes effect only outside production.
 */
package com.meituan.msc.modules.update;

import android.content.SharedPreferences;

import com.meituan.msc.common.utils.PreferenceUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更新调试设置
 */
public final class UpdateDebugSettings {

    /**
     * Preference keys; renaming either orphans values already stored under the old name.
     */
    public static final String HOST_BETA_ENABLE_KEY = "msc_host_beta_enable";
    public static final String DD_LOADER_DEBUG_ENABLE_KEY = "msc_dd_loader_debug_enable";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single access point, so every switch reads and writes the same preference store.
     */
    public static SharedPreferences getSettingsPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6474987)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6474987);
        }

        return PreferenceUtils.getMscPreferences();
    }

    public static boolean isHostBetaEnabled(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4990894)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4990894);
        }

        SharedPreferences prefs = getSettingsPrefs();
        return prefs.getBoolean(HOST_BETA_ENABLE_KEY, false);
    }

    public static void setHostBetaEnabled(boolean enable){
        // The boolean is boxed as a Byte, 1 or 0, to fit the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11591071)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11591071);
            return;
        }

        SharedPreferences prefs = getSettingsPrefs();
        // apply() makes the value visible to later reads in this process at once but writes it to
        // disk asynchronously.
        prefs.edit().putBoolean(HOST_BETA_ENABLE_KEY, enable).apply();
    }

    public static boolean isDdLoaderDebugEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14380771)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14380771);
        }

        // The production check runs first, so in production the preference is not read at all.
        if (isProdEnv2()) {
            return false;
        }
        SharedPreferences prefs = getSettingsPrefs();
        return prefs.getBoolean(DD_LOADER_DEBUG_ENABLE_KEY, false);
    }

    public static void setDdLoaderDebugEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12334559)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12334559);
            return;
        }

        SharedPreferences prefs = getSettingsPrefs();
        // Writes even in production, where isDdLoaderDebugEnabled will still report false.
        prefs.edit().putBoolean(DD_LOADER_DEBUG_ENABLE_KEY, enable).apply();
    }

    /**
     * Delegates to the environment info; it is what keeps loader debug off in production.
     */
    public static boolean isProdEnv2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7722350)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7722350);
        }

        return MSCEnvHelper.getEnvInfo().isProdEnv();
    }
}
