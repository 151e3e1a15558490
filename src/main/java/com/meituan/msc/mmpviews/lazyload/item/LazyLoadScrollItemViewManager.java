/*
 * Exposes LazyLoadScrollItemView to the shell view-manager base class: getName supplies the lookup
 * key MSCLazyLoadScrollViewItem, and createViewInstance builds a new item view from the given
 * MSCContext. Both methods defer to PatchProxy when it claims the call.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LazyLoadScrollItemViewManager extends MPShellDelegateViewGroupManager<LazyLoadScrollItemView> {
    /**
     * getName returns this same literal instead of reading the constant, so change both together.
     */
    public static final String NAME = "MSCLazyLoadScrollViewItem";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2611877) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2611877) : "MSCLazyLoadScrollViewItem";
    }

    @Override // com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager
    @NonNull
    public LazyLoadScrollItemView createViewInstance(@NonNull MSCContext mSCContext) {
        Object[] objArr = {mSCContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each call returns a new view; the MSCContext is used directly as the view's Android
        // Context.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1912659) ? (LazyLoadScrollItemView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1912659) : new LazyLoadScrollItemView(mSCContext);
    }
}
