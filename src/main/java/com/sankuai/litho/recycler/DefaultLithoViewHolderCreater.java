/*
 * Builds the view holder for a recycler item by wrapping the view from a LithoViewCreater in a new
 * FrameLayout. The creater's createItemView runs before the LithoViewHolder is constructed, so the
 * creater already holds its item view when the holder receives it together with the container and
 * parent.
 */
package com.sankuai.litho.recycler;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLithoViewHolderCreater<Data extends DataHolderGetter<Data>> implements LithoViewHolderCreater<Data> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public LithoViewHolder<Data> createViewHolder(@NonNull LithoViewCreater<Data> lithoViewCreater, @NonNull ViewGroup parent, @NonNull LayoutInflater layoutInflater, int viewType) {
        Object[] args = {lithoViewCreater, parent, layoutInflater, new Integer(viewType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(args, this, redirect, false, "8ebf97c7a1ab073a97e763ae9d184c84", 4611686018427387904L)) {
            return (LithoViewHolder) PatchProxy.accessDispatch(args, this, redirect, false, "8ebf97c7a1ab073a97e763ae9d184c84");
        }
        // The container uses the inflater's context, while the item view is created against the
        // parent passed to createItemView.
        FrameLayout container = new FrameLayout(layoutInflater.getContext());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the container sizes to its content in both
        // directions.
        container.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        container.addView(lithoViewCreater.createItemView(parent, layoutInflater, viewType));
        return new LithoViewHolder<>(container, lithoViewCreater, parent);
    }

    @Override
    public boolean supportedType(int itemViewType) {
        return true;
    }
}
