/*
 * Holds three fixed client key strings as public constants, so other code can refer to each key by
 * name instead of repeating the literal.
 */
package com.meituan.android.mrn;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * mrn使用的多appKey的配置
 */
public class MrnAppKeys {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CLIENT_KEY_ONE = "YOUR_CLIENT_KEY_ONE";
    public static final String CLIENT_KEY_TWO = "YOUR_CLIENT_KEY_TWO";
    public static final String CLIENT_KEY_THREE = "YOUR_CLIENT_KEY_THREE";
}
