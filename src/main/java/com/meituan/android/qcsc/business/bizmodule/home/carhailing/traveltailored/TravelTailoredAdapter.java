/*
 * Turns a list of TravelTailoredItem into RecyclerView cells, each showing an icon and a title and
 * reporting taps. Every cell uses one layout and TwoIconViewHolder. onBindViewHolder gives bind
 * the item, the shared ItemListener and the list size; bind loads the icon with Picasso and picks
 * the long or short title based on that size. A tap on a bound cell goes to
 * ItemListener.onItemClick and then to EventReporter. The list is kept by reference, so later
 * edits to it are shared with whoever passed it in.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.Resources2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelTailoredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ItemListener listener;
    /**
     * May be null, in which case getItemCount reports 0 and RecyclerView binds no cells.
     */
    public List<TravelTailoredItem> items;
    public TravelTailoredAdapter(Context context, List<TravelTailoredItem> customizeInfoList,
            ItemListener listener) {
        // When PatchProxy takes the call, the constructor returns early, leaving items and
        // listener null.
        if (PatchProxy.isSupport(new Object[]{context, customizeInfoList, listener}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, customizeInfoList, listener}, this, changeQuickRedirect, false, "");
            return;
        }
        this.items = customizeInfoList;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The list size is returned for every position, so all cells share one view type and one
        // recycled pool. onCreateViewHolder ignores the value.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(Resources2.LayoutRes.qcsc_item_travel_service_customize_two_icon_item,
                            viewGroup, false);
            return new TwoIconViewHolder(view);



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ((TwoIconViewHolder) viewHolder).bind(items.get(position), listener,items.size());

    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public static class TwoIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView title;
        public ItemListener listener;
        public TravelTailoredItem item;
        public TwoIconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(Resources2.IdRes.iv_travelTailored);
            title = (TextView) itemView.findViewById(Resources2.IdRes.tv_title);
            // The holder handles clicks on the whole cell. item and listener stay null until bind
            // runs, so onClick does nothing before the first bind.
            itemView.setOnClickListener(this);
        }

        public final void bind(TravelTailoredItem customizeInfo, ItemListener listener,int itemCount) {
            if (PatchProxy.isSupport(new Object[]{customizeInfo, listener, Integer.valueOf(itemCount)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{customizeInfo, listener, Integer.valueOf(itemCount)}, this, changeQuickRedirect, false, "");
                return;
            }
            this.item = customizeInfo;
            this.listener = listener;
            // Picasso fills the icon asynchronously, and the placeholder drawable shows while the
            // image loads.
            ImageRequest creator = Picasso.with(title.getContext()).load(customizeInfo.iconUrl);
            creator.placeholder(Resources2.DrawableRes.qcsc_ic_travel_tailored_default);
            creator.into(icon);
            // Lists of more than three items use the shorter title; for example, 3 items show
            // title and 4 items show shortTitle.
            if(itemCount > 3) {
                title.setText(customizeInfo.shortTitle);
            } else {
                title.setText(customizeInfo.title);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener runs before the event is reported, and both use the item stored by the
            // most recent bind.
            if (item != null && listener != null) {
                listener.onItemClick(v, item);
                Map<String,Object> data = new HashMap<>();
                data.put("",item.title);
                data.put("",1);
                EventReporter.report("","", data);
            }
        }
    }

    /**
     * onItemsChanged is never called by this adapter; TravelTailoredView forwards the presenter's
     * lists to it.
     */
    public interface ItemListener {
        void onItemClick(View itemView, TravelTailoredItem item);

        void onItemsChanged(List<TravelTailoredItem> items);
    }

}
