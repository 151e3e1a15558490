/*
 * Feeds a RecyclerView with PicMessage rows, each showing a relative time, an optional image, a
 * title and content. The adapter holds the list, inflates item_activity_msg for each new row and
 * passes each position's message to ActivityItemViewHolder.bind, which fills the views through
 * setTime and loadImage. setItems replaces the list and appendItems adds to it, and both then
 * redraw every row. Most methods first ask PatchProxy whether a redirect is registered for their
 * id and, if so, run that instead of their own body.
 */
package com.meituan.qcs.client.android.ui.msg.activity;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.model.msg.PicMessage;
import com.meituan.qcs.client.android.ui.msg.BaseViewHolder;
import com.meituan.qcs.client.android.ui.msg.OnItemClickListener;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TimeFormatUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ActivityItemViewHolder> {


    /**
     * Looks up its child views once at construction and registers itself as the whole row's click
     * listener, so every later bind only sets text, visibility and the image.
     */
    public class ActivityItemViewHolder extends BaseViewHolder<PicMessage> {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView timeView;
        public ImageView imageView;
        public TextView titleView;
        public TextView contentView;
        public TextView scanDetailView;
        public View scanDividerView;

        public ActivityItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            // When PatchProxy.isSupport finds a redirect in changeQuickRedirect for this id, the
            // call is dispatched there and the lookups below are skipped.
            if (PatchProxy.isSupport(new Object[]{ActivityListAdapter.this, itemView, listener}, this, changeQuickRedirect, 302208)) {
                PatchProxy.accessDispatch(new Object[]{ActivityListAdapter.this, itemView, listener}, this, changeQuickRedirect, 302208);
                return;
            }
            timeView = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_activity_img);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            scanDetailView = itemView.findViewById(R.id.tv_scan_detail);
            scanDividerView = itemView.findViewById(R.id.v_scan_divider);
            itemView.setOnClickListener(this);
        }

        @DrawableRes
        public final int getPlaceholderResId(){
            // The same drawable is passed twice in loadScaled, once for each of the request's two
            // drawable settings.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15632939) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15632939)).intValue() : R.drawable.img_msg_place_holder;
        }

        @Override
        public void bind(int position, PicMessage data) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), data}, this, changeQuickRedirect, 15825007)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), data}, this, changeQuickRedirect, 15825007);
                return;
            }
            super.bind(position, data);
            // The base bind still runs for a null message; only the view filling below is skipped.
            if (data == null){
                return;
            }
            Context context = timeView.getContext();
            setTime(context, data.time);
            loadImage(context, data.pic);
            int scanVisibility;
            // A message with a skip URL shows the scan-detail row and its divider and clamps the
            // content to two lines; without one, both are gone and the content may use any number
            // of lines.
            if (TextUtils.isEmpty(data.skipUrl)) {
                scanVisibility = View.GONE;
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                scanVisibility = View.VISIBLE;
                contentView.setMaxLines(2);
            }
            scanDividerView.setVisibility(scanVisibility);
            scanDetailView.setVisibility(scanVisibility);
            titleView.setText(data.title);
            contentView.setText(data.content);
        }

        public final void loadImage(Context context, final String imageUrl) {
            if (PatchProxy.isSupport(new Object[]{context, imageUrl}, this, changeQuickRedirect, 9523173)) {
                PatchProxy.accessDispatch(new Object[]{context, imageUrl}, this, changeQuickRedirect, 9523173);
                return;
            }
            // With no URL, no request is made and the image view takes no space in the row.
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                // Load once the view has a width, resized to the fixed aspect ratio.
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    // Requests the image at the computed width and height with the placeholder
                    // drawable, targeting the view the layout listener fired for.
                    private void loadScaled(Context context, String imageUrl, int width, int height, View view) {
                        Picasso.with(context).load(imageUrl).N0(width, height).s().F(getPlaceholderResId())
                            .B0(getPlaceholderResId()).into((ImageView) view);
                    }

                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int scaledWidth = view.getWidth();
                        // Height follows from width through the fixed ratio; a view 300 pixels
                        // wide gives 300 / 2.9583333, about 101.4, truncated to 101.
                        int scaledHeight = (int) (scaledWidth / ASPECT_RATIO);
                        // Before the first layout the width is 0, so the listener waits; it
                        // detaches itself after the first positive size, so one request is made
                        // for each time a listener is added.
                        if (scaledWidth > 0 && scaledHeight > 0) {
                            // Posting moves the request out of the layout callback and onto a
                            // later turn of the view's message queue.
                            view.post(() -> loadScaled(context, imageUrl, scaledWidth, scaledHeight, view));
                            view.removeOnLayoutChangeListener(this);
                        }
                    }
                });
                // A recycled row of the same size would see no layout pass of its own, so one is
                // requested.
                imageView.requestLayout();
            }
        }

        public final void setTime(Context context, long time){
            if (PatchProxy.isSupport(new Object[]{context, new Long(time)}, this, changeQuickRedirect, 827984)) {
                PatchProxy.accessDispatch(new Object[]{context, new Long(time)}, this, changeQuickRedirect, 827984);
                return;
            }
            try {
                // Formats the message time relative to SntpClock's current time rather than the
                // device clock.
                CharSequence timeString = TimeFormatUtils.formatRelativeTime(context, SntpClock.currentTimeMillis(), time);
                timeView.setText(timeString);
            } catch (ParseException e) {
                ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.msg.activity.ActivityListAdapter$ActivityItemViewHolder", "com.meituan.qcs.c.android.ui.msg.activity.ActivityListAdapter$ActivityItemViewHolder.setTime(android.content.Context,long)");
                timeView.setText(DateUtils.formatMonthDayTime(time));
            }
        }
    }

    /**
     * Checked by every PatchProxy call in the adapter; stays null unless something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setItems or appendItems runs; getItemCount treats null as an empty list.
     */
    public List<PicMessage> items;
    public LayoutInflater inflater;
    /**
     * Width-to-height ratio of the row image; loadImage divides the measured width by it.
     */
    public static final float ASPECT_RATIO = 2.9583333f;
    public OnItemClickListener listener;

    public ActivityListAdapter(@NonNull Context context, @NonNull OnItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, 6433403)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, 6433403);
            return;
        }
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void appendItems(List<PicMessage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 15614983)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 15614983);
            return;
        }
        // Created on the first append, so appending works without an earlier setItems call.
        if (items == null) {
            items = new ArrayList<>();
        }
        // When the list came from setItems, this adds into the caller's own list object.
        items.addAll(list);
        // The whole list is redrawn, not only the new range, so every visible row binds again.
        notifyDataSetChanged();
    }

    @Override
    public ActivityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 3645955)) {
            return (ActivityItemViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 3645955);
        }
        // Inflating against the parent gives the row its layout params, and attachToRoot is false
        // because the RecyclerView attaches the view itself.
        final View view = inflater.inflate(R.layout.item_activity_msg, parent, false);
        return new ActivityItemViewHolder(view, listener);
    }

    public void setItems(List<PicMessage> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 10157813)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 10157813);
            return;
        }
        // The adapter keeps the given list object rather than copying it, so later changes the
        // caller makes to it show up at the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while items is null, so no row is bound before a list exists.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 38153) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 38153)).intValue() : items != null ? items.size() : 0;
    }

    public PicMessage getItem(int position) {
        // Reads the list directly; onBindViewHolder calls it only for positions below
        // getItemCount.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 13984861) ? (PicMessage) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 13984861) : items.get(position);
    }

    @Override
    public void onBindViewHolder(ActivityItemViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 9083139)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 9083139);
            return;
        }
        // Each bind adds a new layout listener in loadImage, so recycled rows request their image
        // again for the new message.
        holder.bind(position, getItem(position));
    }
}
