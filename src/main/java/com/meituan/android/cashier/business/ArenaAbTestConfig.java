/*
 * Key strings and the server error codes that the cashier presenters compare against a
 * PayException's code.
 */
package com.meituan.android.cashier.business;

import com.meituan.robust.ChangeQuickRedirect;

public class ArenaAbTestConfig {
    public final static String errorStatusKey = "errorStatus";
    public final static String alreadyPayedKey = "alreadyPayed";
    public final static int payLaterErrorCode = 118021;
    public static final int alreadyPayedErrorCode = 117003;

    public static ChangeQuickRedirect changeQuickRedirect;
}
