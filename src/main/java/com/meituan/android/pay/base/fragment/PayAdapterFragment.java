/*
 * A PayBaseFragment subclass that ties ObservableRegistry to its lifecycle, calling
 * ObservableRegistry.of with itself after super.onCreate and ObservableRegistry.destroyQuietly
 * with itself in onDestroy.
 */
package com.meituan.android.pay.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayAdapterFragment extends PayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6862489)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6862489);
            return;
        }
        super.onCreate(savedInstanceState);
        ObservableRegistry.of(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 370733)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 370733);
            return;
        }
        // destroyQuietly runs before super.onDestroy, the mirror of onCreate, where of runs after
        // super.onCreate; a subclass overriding either method should keep calling super.
        ObservableRegistry.destroyQuietly(this);
        super.onDestroy();
    }
}
