/*
 * Wraps one Context in a public field; the constructor stores it unless PatchProxy reports a
 * redirect for this constructor, in which case the redirected call runs instead and the field is
 * not assigned here.
 */
package com.meituan.android.base.analyse;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public AnalyseContextHolder(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 1772319)) {
            this.context = context;
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 1772319);
        }
    }
}
