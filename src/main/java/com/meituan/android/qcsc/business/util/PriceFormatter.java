/*
 * Turns an integer amount of cents into a two-decimal string by dividing by 100, e.g. 1234 gives
 * "12.34", 5 gives "0.05" and -150 gives "-1.50", with the decimal separator taken from the
 * default locale.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

public class PriceFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatCentsAsYuan(int cents) {
        Object[] objArr = {new Integer(cents)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16542981) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16542981) : String.valueOf(new DecimalFormat("0.00").format(cents / 100.0d));
    }
}
