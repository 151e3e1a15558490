/*
 * View instantiated by LazyLoadScrollItemViewManager; it adds nothing to TouchGuardView except a
 * PatchProxy check.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.content.Context;

import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyLoadScrollItemView extends TouchGuardView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LazyLoadScrollItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check runs after super(context), so a dispatched call can only add to the
        // construction already done.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5690496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5690496);
        }
    }
}
