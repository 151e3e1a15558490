/*
 * Holds integer result codes and a close action string used by half-page flows; CODE_CANCEL and
 * CODE_NONE are both 0, so they cannot be told apart by value.
 */
package com.meituan.android.paycommon.lib.constants;

import com.meituan.robust.ChangeQuickRedirect;

public final class HalfPageConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CODE_CANCEL = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_NONE = 0;
    public static final int CODE_OK = 1;
    public static final int CODE_PENDING = 2;
    public static final String CLOSE_ACTION = "com.meituan.android.pay.fragment.MTHalfPageHomeFragment.close.action";
}
