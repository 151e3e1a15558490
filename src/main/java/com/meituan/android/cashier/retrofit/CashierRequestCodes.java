/*
 * Holds integer constants for cashier request handling, grouped by name into TYPE_ and CODE_
 * values; nothing here assigns them a meaning.
 */
package com.meituan.android.cashier.retrofit;

import com.meituan.robust.ChangeQuickRedirect;

public final class CashierRequestCodes {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_1 = 1;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int CODE_1370 = 1370;

    public static final int CODE_62 = 62;

    public static final int CODE_63 = 63;

    public static final int CODE_87 = 87;

    public static final int CODE_89 = 89;

    public static final int CODE_90 = 90;
}
