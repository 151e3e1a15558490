package com.meituan.android.mrn.container;

import android.text.TextUtils;

/**
 * Url and name checks of the container.
 */
public class MrnUriUtils {

    /**
     * Whether the page module moduleName is in the bundle: the bundle's name ("rn_biz_entry") is
     * the module's or ends with "_" + the module's name.
     */
    public static boolean matchModule(String bundleName, String moduleName) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(moduleName)) {
            return false;
        }
        return bundleName.equals(moduleName) || bundleName.endsWith("_" + moduleName);
    }
}
