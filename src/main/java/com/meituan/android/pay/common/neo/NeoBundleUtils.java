package com.meituan.android.pay.common.neo;

import android.os.Bundle;

/**
 * Writes values into the argument bundle of a Neo container page.
 */
public class NeoBundleUtils {

    /**
     * A page without arguments has nothing to write into, so a null bundle is left alone.
     */
    public static void put(Bundle bundle, String key, long value) {
        if (bundle == null) {
            return;
        }
        bundle.putLong(key, value);
    }
}
