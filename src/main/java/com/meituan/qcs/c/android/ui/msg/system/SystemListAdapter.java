/*
 * Shows system notice messages in a RecyclerView. The adapter keeps the list, inflates each row
 * from item_system_msg and passes that row's NoticeMessageDetail to its view holder, which fills
 * in time, title and content. A notice with a skipUrl gets a divider, a detail label and content
 * cut to two lines, while one without has them hidden and its content uncut. A picture, when the
 * notice has one, is sized from the image view's width once layout has measured it and is then
 * loaded through Picasso. setItems replaces the list and appendItems adds to it; both redraw every
 * row.
 */
package com.meituan.qcs.c.android.ui.msg.system;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TimeFormatUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.NoticeMessageDetail;
import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SystemListAdapter extends RecyclerView.Adapter<SystemListAdapter.SystemItemViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LayoutInflater inflater;
    /**
     * Null until setItems or appendItems runs; getItemCount reports zero meanwhile, so no row is
     * bound against a null list.
     */
    public List<NoticeMessageDetail> items;
    /**
     * Passed to every view holder, which receives row clicks.
     */
    public OnItemClickListener listener;

    /**
     * Inner class so it can reach the adapter; one instance is reused by RecyclerView for many
     * notices.
     */
    public class SystemItemViewHolder extends BaseViewHolder<NoticeMessageDetail> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View divider;
        public TextView inspectTime;
        public ImageView systemImage;
        public TextView systemMessage;
        public TextView systemTitle;
        public TextView detailView;

        public SystemItemViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            Object[] objArr = {SystemListAdapter.this, view, onItemClickListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15789184)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15789184);
                return;
            }
            this.inspectTime = (TextView) view.findViewById(R.id.tv_time);
            this.systemTitle = (TextView) view.findViewById(R.id.tv_title);
            this.systemMessage = (TextView) view.findViewById(R.id.tv_content);
            this.systemImage = (ImageView) view.findViewById(R.id.iv_system_img);
            this.divider = view.findViewById(R.id.v_scan_divider);
            this.detailView = (TextView) view.findViewById(R.id.tv_scan_detail);
            // The whole row is the click target; this holder handles it with the listener handed
            // to its superclass.
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int i, NoticeMessageDetail noticeMessageDetail) {
            Object[] objArr = {new Integer(i), noticeMessageDetail};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6197156)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6197156);
                return;
            }
            super.bind(i, noticeMessageDetail);
            // A null item skips every view update.
            if (noticeMessageDetail != null) {
                Context context = this.inspectTime.getContext();
                setTime(context, noticeMessageDetail.time);
                setImage(context, noticeMessageDetail.pic);
                // 8 and 0 are View.GONE and View.VISIBLE; the divider and detail label share one
                // value, so they are shown or hidden together.
                int i2 = 8;
                if (TextUtils.isEmpty(noticeMessageDetail.skipUrl)) {
                    // Resetting the limit matters because a recycled row may still carry the
                    // two-line limit of a notice that had a skipUrl.
                    this.systemMessage.setMaxLines(Integer.MAX_VALUE);
                } else {
                    i2 = 0;
                    this.systemMessage.setMaxLines(2);
                }
                this.divider.setVisibility(i2);
                this.detailView.setVisibility(i2);
                this.systemTitle.setText(noticeMessageDetail.title);
                this.systemMessage.setText(noticeMessageDetail.content);
            }
        }

        public final void setImage(Context context, String str) {
            Object[] objArr = {context, str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15015812)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15015812);
            } else if (TextUtils.isEmpty(str)) {
                this.systemImage.setVisibility(8);
            } else {
                this.systemImage.setVisibility(0);
                this.systemImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                        // Example: a measured width of 300 gives a height of 300 / 2.9583333,
                        // about 101.4, truncated to 101.
                        int width = view.getWidth();
                        // height follows the width at a fixed aspect ratio
                        int i9 = (int) (((float) width) / 2.9583333f);
                        // A zero width, or one so small the height truncates to 0, leaves the
                        // listener attached to wait for a later layout.
                        if (width > 0 && i9 > 0) {
                            // The computed width and height plus the placeholder drawable go into
                            // the Picasso chain; posting defers the load until this layout pass
                            // ends.
                            view.post(() -> Picasso.F2(context).g1(str).N0(width, i9).s().F(R.drawable.img_msg_place_holder).B0(R.drawable.img_msg_place_holder).U((ImageView) view));
                            // Removing the listener means later layout changes do not start
                            // another load for this bind.
                            view.removeOnLayoutChangeListener(this);
                        }
                    }
                });
                // A recycled row of the same size would see no layout pass of its own, so one is
                // requested.
                this.systemImage.requestLayout();
            }
        }

        public final void setTime(Context context, long j) {
            Object[] objArr = {context, new Long(j)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15035223)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15035223);
                return;
            }
            try {
                // Time is shown relative to SntpClock's current time instead of the device clock.
                this.inspectTime.setText(TimeFormatUtils.formatRelativeTime(context, SntpClock.currentTimeMillis(), j));
            } catch (ParseException e) {
                // A parse failure is reported and the row falls back to an absolute month, day and
                // time from the same timestamp.
                ErrorLogger.Instance.reportException(e, "com.meituan.qcs.c.android.ui.msg.system.SystemListAdapter$SystemItemViewHolder", "com.meituan.qcs.c.android.ui.msg.system.SystemListAdapter$SystemItemViewHolder.setTime(android.content.Context,long)");
                this.inspectTime.setText(DateUtils.formatMonthDayTime(j));
            }
        }
    }

    public SystemListAdapter(@NonNull Context context, @NonNull OnItemClickListener onItemClickListener) {
        Object[] objArr = {context, onItemClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2997123)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2997123);
            return;
        }
        // The inflater comes from the given context and is reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.listener = onItemClickListener;
    }

    public void setItems(List<NoticeMessageDetail> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5603764)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5603764);
            return;
        }
        // Keeps the caller's list itself, so a later appendItems adds into that same list.
        this.items = list;
        // A full redraw, since nothing records which rows changed.
        notifyDataSetChanged();
    }

    public void appendItems(List<NoticeMessageDetail> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9970942)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9970942);
            return;
        }
        if (this.items == null) {
            // appendItems before any setItems starts from a fresh empty list.
            this.items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SystemItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9597829)) {
            return (SystemItemViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9597829);
        }
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters; RecyclerView attaches the row itself.
        View inflate = this.inflater.inflate(R.layout.item_system_msg, viewGroup, false);
        return new SystemItemViewHolder(inflate, this.listener);
    }

    @Override
    public void onBindViewHolder(SystemItemViewHolder systemItemViewHolder, int i) {
        Object[] objArr = {systemItemViewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12815414)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12815414);
            return;
        }
        systemItemViewHolder.bind(i, getItem(i));
    }

    public NoticeMessageDetail getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7900637)) {
            return (NoticeMessageDetail) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7900637);
        }
        // RecyclerView asks only for positions below getItemCount, so items is non-null here
        // whenever it asks.
        return this.items.get(i);
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13768261)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13768261)).intValue();
        }
        // A null list counts as zero rows.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }
}
