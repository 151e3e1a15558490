/*
 * Holds a version number and two string keys as compile-time constants, which the compiler inlines
 * into callers, so changing them requires recompiling users.
 */
package com.meituan.android.paycommon.lib.constants;

import com.meituan.robust.ChangeQuickRedirect;

public final class PayConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int VERSION_CODE = 1160010;
    public static final String VERIFY_FINGERPRINT = "paybiz_verify_fingerprint";

    public static final String PROMOTION_LABEL_SHOW = "paybiz_promotion_label_show";
}
