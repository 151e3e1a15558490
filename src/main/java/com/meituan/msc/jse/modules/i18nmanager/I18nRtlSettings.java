/*
 * Stores and reports right-to-left layout preferences through one lazily created instance and one
 * lazily opened key-value storage. Only setAllowRTL writes a flag; the force-RTL and flip-styles
 * setters do nothing, canAllowRTL always returns true and the other RTL queries always return
 * false, so stored values never change any layout answer given here.
 */
package com.meituan.msc.jse.modules.i18nmanager;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class I18nRtlSettings {

    public static final String KEY_ALLOW_RTL = "RCTI18nUtil_allowRTL";
    public static final String KEY_FORCE_RTL = "RCTI18nUtil_forceRTL";
    public static final String KEY_FLIP_STYLES = "RCTI18nUtil_makeRTLFlipLeftAndRightStyles";

    public static I18nRtlSettings instance;

    public static final String I18N_STORAGE_NAME = "com.facebook.react.modules.i18nmanager.I18nUtil";

    public static CIPStorageCenter storageCenter;

    /**
     * Created on first call and reused afterwards; the field is public, so it can also be replaced
     * from outside.
     */
    public static I18nRtlSettings getInstance() {
        if (instance == null) {
            instance = new I18nRtlSettings();
        }
        return instance;
    }

    /**
     * Opened with the application context and cached in a static field; later calls reuse it and
     * ignore their context argument.
     */
    public static CIPStorageCenter getStorage(Context context) {
        if (storageCenter == null) {
            storageCenter = CIPStorageCenter.instance(context.getApplicationContext(),
                I18N_STORAGE_NAME, 1);
        }
        return storageCenter;
    }

    public void setAllowRTL(Context context, boolean allowRTL) {
        setStoredBoolean(context, KEY_ALLOW_RTL, allowRTL);
    }

    public boolean canAllowRTL(Context context) {
        return true;
    }

    public void setForceRTL(Context context, boolean forceRTL) {
    }

    // RTL layout is not supported here, so these checks always report false
    public final boolean isRTLSupported() {
        return false;
    }

    /**
     * Passes defaultValue to the storage lookup as the fallback for a key that has no stored
     * value.
     */
    public final boolean getStoredBoolean(Context context, String key, boolean defaultValue) {
        return getStorage(context).getBoolean(key, defaultValue);
    }

    public final boolean isForceRTLStored(Context context) {
        return false;
    }

    public boolean shouldUseRTLLayout(Context context) {
        return false;
    }

    public void setFlipStyles(Context context, boolean makeFlip) {
    }

    public final boolean isFlipStylesStored(Context context) {
        return false;
    }

    public final void setStoredBoolean(Context context, String key, boolean flag) {
        getStorage(context).setBoolean(key, flag);
    }
}
