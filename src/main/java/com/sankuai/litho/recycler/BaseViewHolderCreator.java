/*
 * Builds item views that wrap one LithoView in a new FrameLayout, and later finds that LithoView
 * again as the container's first child. createLithoHolderView and getLithoViewFromViewHolder
 * depend on the same shape: a FrameLayout whose child at index 0 is the LithoView.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseViewHolderCreator implements IBaseViewHolderCreator {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createLithoHolderView(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "d50817f40a5f74ac8f4d1bacbd695cc3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "d50817f40a5f74ac8f4d1bacbd695cc3");
        }

        // viewType is not read, so every view type gets a container of the same shape.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.addView(createLithoView(parent.getContext()));
        return container;
    }

    @Override
    public LithoView createLithoView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6e8d7dcb1e979eab59ee223bbeaa0398", 4611686018427387904L)) {
            return (LithoView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6e8d7dcb1e979eab59ee223bbeaa0398");
        }

        // The LithoView is obtained from LithoViewPools rather than constructed directly.
        return LithoViewPools.acquire(context);
    }

    @Override
    public LithoView getLithoViewFromViewHolder(View viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, "0f909960c3fdaf50363bb71da1c00b2c", 4611686018427387904L)) {
            return (LithoView) PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, "0f909960c3fdaf50363bb71da1c00b2c");
        }

        // Returns null for any view that is not a FrameLayout, or whose first child is not a
        // LithoView. An empty FrameLayout also gives null, because getChildAt(0) returns null and
        // fails the instanceof test.
        FrameLayout container = null;
        if (viewHolder instanceof FrameLayout) {
            container = (FrameLayout) viewHolder;
        }
        LithoView lithoView = null;
        if (container != null && container.getChildAt(0) instanceof LithoView) {
            lithoView = (LithoView) container.getChildAt(0);
        }
        return lithoView;
    }
}
