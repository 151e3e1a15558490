package com.meituan.android.paycommon.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Device checks of the pay common library; callers test the device brand in place and keep only
 * this class's patch redirect.
 */
public final class PayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PayUtils() {
    }
}
