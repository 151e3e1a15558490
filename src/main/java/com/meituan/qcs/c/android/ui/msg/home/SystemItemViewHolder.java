/*
 * Row holder for notice messages that reuses all of ActivityItemViewHolder's layout and binding
 * and only swaps the icon through getIconRes. The adapter creates it for view type 3, inflating
 * the same common layout it uses for activity rows.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.view.View;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemItemViewHolder extends ActivityItemViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SystemItemViewHolder(View itemView, OnItemClickListener callback) {
        super(itemView, callback);
        Object[] objArr = {itemView, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2638510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2638510);
        }
    }

    @Override
    public int getIconRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7652321)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7652321)).intValue();
        }
        return R.drawable.ic_msg_center_system;
    }
}
