/*
 * A RecyclerView holder that adds only an int position, set to -1 unless a hot patch takes over
 * the constructor.
 */
package com.sankuai.waimai.machpro.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPRecyclerViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int position;

    public MPRecyclerViewHolder(View itemView) {
        super(itemView);
        Object[] args = {itemView};
        // Hand over to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14366695)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14366695);
            return;
        }
        // -1 lies below the first valid adapter position, 0, so it reads as no position.
        position = -1;
    }
}
