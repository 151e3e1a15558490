/*
 * Holds one static patch redirect hook and has no behavior of its own.
 */
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.meituan.robust.ChangeQuickRedirect;

public final class PatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
