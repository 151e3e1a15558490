/*
 * Provides a view holder whose item view is a blank View and whose binding does nothing, so data
 * bound through it leaves the display unchanged.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyViewHolder<Data extends DataHolderGetter<Data>> extends BaseViewHolder<Data> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmptyViewHolder(Context context) {
        // The blank View is created from the given context before the hook runs, so it exists even
        // when a patch replaces the constructor body.
        super(new View(context));
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this constructor body
        if (PatchProxy.isSupport(args, this, redirect, false, "de7c23d02620d5e94d8fe4b7f9744bc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "de7c23d02620d5e94d8fe4b7f9744bc2");
        }
    }

    /**
     * Context, data and position are all ignored; the blank view stays as created.
     */
    @Override
    public void bindView(Context context, DataHolder<Data> data, int position) {
    }
}
