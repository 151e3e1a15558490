package com.meituan.android.qcsc.business.util.shortcut;

import android.os.Build;

import java.util.Locale;

/**
 * The key of this device in the shortcut config's exclude list: its maker, in lower case.
 */
public class ShortcutKeyProvider {

    public static String getKey() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
