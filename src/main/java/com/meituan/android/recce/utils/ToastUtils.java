/*
 * Passes the view, message and integer argument unchanged to d.k and calls P on the object it
 * returns, doing no checks of its own, unless PatchProxy reports a redirect for showToast, in
 * which case only the dispatched code runs.
 */
package com.meituan.android.recce.utils;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ToastUtils {
    public static final int INVALID = -1;
    public static final int ZERO = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(View view, String str, int i) {
        Object[] objArr = {view, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7212920)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7212920);
            return;
        }
        com.sankuai.meituan.android.ui.widget.d.k(view, str, i).P();
    }
}
