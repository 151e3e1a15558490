/*
 * Base RecyclerView view holder for items backed by a DataHolder; each subclass supplies the
 * three-argument bindView that does the actual binding.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseViewHolder<Data extends DataHolderGetter<Data>> extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseViewHolder(View itemView) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "ec59d681993be0d66e6b0134a5975a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "ec59d681993be0d66e6b0134a5975a05");
            return;
        }

    }

    /**
     * Receives the item's DataHolder and its adapter position; the payload variant below falls
     * back to this method.
     */
    public abstract void bindView(Context context, DataHolder<Data> data, int position);

    /**
     * Ignores the payloads and performs a full bind. Because the method is not final, a subclass
     * can override it to make use of the payloads.
     */
    public void bindView(Context context, DataHolder<Data> data, int position, List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{context, data, new Integer(position), payloads}, this, changeQuickRedirect, false, "985d7f5b2e44ad943f725c4cb58970fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, data, new Integer(position), payloads}, this, changeQuickRedirect, false, "985d7f5b2e44ad943f725c4cb58970fc");
            return;
        }

        bindView(context, data, position);
    }

}
