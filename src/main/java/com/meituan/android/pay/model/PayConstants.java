/*
 * Holds two shared constants, a URI scheme string and an integer code, with no behaviour.
 */
package com.meituan.android.pay.model;

import com.meituan.robust.ChangeQuickRedirect;

public final class PayConstants {
    public static final String SCHEME = "hellopay";
    public static final int CODE = 89;

    public static ChangeQuickRedirect changeQuickRedirect;
}
