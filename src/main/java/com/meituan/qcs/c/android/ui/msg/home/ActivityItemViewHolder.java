/*
 * Fills one list row from a MessageItem: an icon loaded from a URL or a default drawable, a red
 * dot for unread items, the title, the content and a time relative to the current clock. The
 * constructor looks up the five child views and makes the holder the row's click listener, and
 * clicks go on to the base class. bind calls the base bind first and then fills the views only for
 * non-null data, using loadIcon and setTime. Every method first asks Robust whether a patch
 * replaces it.
 */
package com.meituan.qcs.c.android.ui.msg.home;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TimeFormatUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.MessageItem;
import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

public class ActivityItemViewHolder extends BaseViewHolder<MessageItem> {
    /**
     * Robust patch redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView typeIcon;
    public View redDot;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;

    public ActivityItemViewHolder(final View itemView, OnItemClickListener listener) {
        // Java requires the super call first, so the base setup runs even when a patch then takes
        // over the rest of the constructor.
        super(itemView, listener);
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 4746160;

            final Object[] args = new Object[]{itemView, listener};
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                // A patched constructor returns here, so the five view fields stay null and no
                // click listener is set unless the patch does it.
                PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
                return;
            }
        }
        // Each id must exist in the row layout; findViewById returns null for a missing one and
        // bind would then fail on that field.
        typeIcon = itemView.findViewById(R.id.iv_type_icon);
        redDot = itemView.findViewById(R.id.v_red_dot);
        titleView = itemView.findViewById(R.id.tv_msg_title);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_msg_content);
        // Row taps reach onClick below, which hands them to the base class that was given the
        // listener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, MessageItem data) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 5165128;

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
        // The base bind runs even for null data; a null item leaves the recycled row showing
        // whatever the previous item set.
        super.bind(position, data);
        if (data != null) {
            Context context = redDot.getContext();
            loadIcon(context, data.icon);
            // GONE rather than INVISIBLE, so a read item's dot takes no layout space.
            redDot.setVisibility(data.isUnread() ? View.VISIBLE : View.GONE);
            titleView.setText(data.title);
            contentView.setText(data.content);
            setTime(context, data.time);
        }

    }

    public final void setTime(Context context, long timestamp) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 954540;

            final Object[] args = new Object[]{context, timestamp};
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
        try {
            // The reference time comes from SntpClock.currentTimeMillis, not
            // System.currentTimeMillis, and is passed with the item's timestamp for relative
            // formatting.
            String time = TimeFormatUtils.formatRelativeTime(context, SntpClock.currentTimeMillis(), timestamp);
            timeView.setText(time);
        } catch (ParseException e) {
            // A ParseException is logged with the class name and a method signature string, then
            // the row falls back to an absolute month, day and time so a time is still shown;
            // other exceptions are not caught here.
            ErrorLogger.Instance
                    .logException(e, "com.meituan.qcs.c.android.ui.msg.home.ActivityItemViewHolder",
                            "com.meituan.qcs.c.android.ui.msg.home.ActivityItemViewHolder.setCommonMsgTime(android.content.Context,long)");
            timeView.setText(DateUtils.formatMonthDayTime(timestamp));
        }
    }


    public final void loadIcon(Context context, String icon) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 10714392;

            final Object[] args = new Object[]{context, icon};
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
        // Computed before the branch because both paths use the same drawable.
        int iconRes = getIconRes();
        // TextUtils.isEmpty is true for null as well as for an empty string, so both skip Picasso
        // and show the default drawable directly.
        if (!TextUtils.isEmpty(icon)) {
            // The URL goes through the Picasso chain with iconRes handed to both F and B0, ending
            // on typeIcon.
            Picasso.F2(context)
                    .g1(icon)
                    .t()
                    .F(iconRes)
                    .B0(iconRes)
                    .U(typeIcon);
        } else {
            typeIcon.setImageResource(iconRes);
        }

    }

    /**
     * Not final, unlike setTime and loadIcon, so a subclass can supply another default icon for
     * loadIcon.
     */
    @DrawableRes
    public int getIconRes() {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 6035509;

            final Object[] args = new Object[0];
            final ChangeQuickRedirect robustPatchRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(
                    args,
                    this,
                    robustPatchRedirect,
                    defaultRobustPatchId
            )) {
                // The patch result comes back as Object and the int cast unboxes it, so a patch
                // must return an Integer or the cast throws.
                return (int) PatchProxy.accessDispatch(
                        args,
                        this,
                        robustPatchRedirect,
                        defaultRobustPatchId
                );
            }
        }
        return R.drawable.ic_msg_center_activity;
    }

    @Override
    public void onClick(View v) {
        {
            // The magic number used for inject code to Robust.
            final int defaultRobustPatchId = 16357121;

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
        // The override adds only the patch check; the click itself is handled by the base class.
        super.onClick(v);
    }
}
