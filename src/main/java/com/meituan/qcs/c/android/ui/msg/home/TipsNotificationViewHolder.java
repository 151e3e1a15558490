/*
 * Holder for the tip row the adapter shows at the top when app notifications are disabled. It adds
 * no binding of its own and makes the whole row clickable by registering itself as the row's click
 * listener.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.view.View;

import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipsNotificationViewHolder extends BaseViewHolder<Object> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TipsNotificationViewHolder(View itemView, OnItemClickListener callback) {
        super(itemView, callback);
        Object[] objArr = {itemView, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14537538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14537538);
            return;
        }
        itemView.setOnClickListener(this);
    }
}
