/*
 * Fills a group row from a MessageSummary, showing its display name and a red dot when it has
 * unread items. The constructor finds the two child views and makes the holder the row's click
 * listener; onClick passes taps to the base class, and each method can be taken over by a Robust
 * patch.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.MessageSummary;
import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupViewHolder extends BaseViewHolder<MessageSummary> {
    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView nameView;
    public View redDot;

    public GroupViewHolder(final View itemView, OnItemClickListener listener) {
        // The super call must come first in Java, so base setup happens even if a patch replaces
        // the rest.
        super(itemView, listener);
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 9617807;

            final Object[] args = new Object[]{itemView, listener};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                // If patched, nameView and redDot stay null and no click listener is set here.
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Both ids must be in the group row layout, or the null field fails later in bind.
        nameView = itemView.findViewById(R.id.tv_msg_group_type_name);
        redDot = itemView.findViewById(R.id.v_red_dot);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, MessageSummary data) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 2440378;

            final Object[] args = new Object[]{position, data};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Base bind runs even for null data, which leaves the recycled row with the previous name
        // and dot.
        super.bind(position, data);
        if (data != null) {
            nameView.setText(data.displayName);
            // GONE also drops the dot from layout, unlike INVISIBLE.
            redDot.setVisibility(data.hasUnread() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 14256212;

            final Object[] args = new Object[]{v};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Only forwards to the base click handling; the override adds nothing but the patch check.
        super.onClick(v);
    }
}
