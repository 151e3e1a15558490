/*
 * A fixed integer version constant for this router code.
 */
package com.meituan.android.payrouter.remake;

import com.meituan.robust.ChangeQuickRedirect;

public class RemakeVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int version = 10010400;
}
