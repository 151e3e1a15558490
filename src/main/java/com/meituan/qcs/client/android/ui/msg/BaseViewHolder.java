/*
 * Supplies a generic RecyclerView row holder that remembers the position and item it was last
 * bound to, and forwards row clicks to an OnItemClickListener as that position. Subclasses find
 * their views, register themselves as the click handler, and are bound from the adapter. A click
 * reports whatever position the latest bind stored. TopBarViewHolder is a bare subclass that only
 * runs the shared constructor.
 */
package com.meituan.qcs.client.android.ui.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseViewHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static class TopBarViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TopBarViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, 15685481)) {
                PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, 15685481);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public D data;
    public int position;
    public OnItemClickListener listener;

    public BaseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs it
        // and the return skips the body, so the listener assignment below runs only when no
        // redirect is present.
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, 9141041)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, 9141041);
            return;
        }
        this.listener = listener;
    }

    /**
     * Stores the position and item without touching any views; overriding holders call this first,
     * so onClick reports the row's current position even when the item is null.
     */
    public void bind(int position, D data) {
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 11258631)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 11258631);
            return;
        }
        // With a null listener, a click does nothing.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
