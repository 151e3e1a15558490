/*
 * Shows search results as RecyclerView rows, after converting SuggestPoi or GPSLocation lists into
 * SearchPoiItem entries through setSuggestPois or setLocations. Each row shows a name, an address,
 * an optional same-address badge, the first tag, an icon, a subtitle and a nested three-column
 * grid of sub-POIs. Row clicks report the row position, and sub-POI clicks report the parent row
 * position plus the sub position, both through OnPoiClickListener. Icons come from a shared
 * PoiIconCache keyed by iconType. Call setListener before holders are created, because each
 * sub-POI adapter keeps the listener value it saw at holder creation.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.GPSLocation;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.operation.image.ImageLoadTarget;
import com.squareup.d.l;

import java.util.ArrayList;
import java.util.List;

public class PoiItemAdapter extends RecyclerView.Adapter {
    /**
     * Cleared and refilled by setSuggestPois and setLocations; bind reads it by adapter position.
     */
    private List<SearchPoiItem> items;

    /**
     * The row holder reads this field when a click happens, so a later setListener still reaches
     * row clicks.
     */
    private OnPoiClickListener listener;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Maps iconType codes to drawable resources, with one instance shared by all rows through
     * getInstance.
     */
    public static class PoiIconCache {
        public static PoiIconCache instance;

        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        public static PoiIconCache getInstance() {
            if (instance == null) {
                instance = new PoiIconCache();
            }
            return instance;
        }

        /**
         * Keys 0 to 10 are POI categories; 0 is the placeholder and 11 is search history.
         */
        private SparseArray<Integer> iconMap;

        public PoiIconCache() {
            //初始化对应的icon
            //占位图标
            iconMap = new SparseArray<>();
            iconMap.put(0, AppResources.DrawableRes2.qcsc_ic_search_location);
            iconMap.put(1, AppResources.DrawableRes2.qcsc_ic_poi_amusement_park);
            iconMap.put(2, AppResources.DrawableRes2.qcsc_ic_poi_subway);
            iconMap.put(3, AppResources.DrawableRes2.qcsc_ic_poi_transportion);
            iconMap.put(4, AppResources.DrawableRes2.qcsc_ic_poi_airport);
            iconMap.put(5, AppResources.DrawableRes2.qcsc_ic_poi_railway);
            iconMap.put(6, AppResources.DrawableRes2.qcsc_ic_poi_university);
            iconMap.put(7, AppResources.DrawableRes2.qcsc_ic_poi_hourse);
            iconMap.put(8, AppResources.DrawableRes2.qcsc_ic_poi_hospital);
            iconMap.put(9, AppResources.DrawableRes2.qcsc_ic_poi_scenic);
            iconMap.put(10, AppResources.DrawableRes2.qcsc_ic_poi_stadium);
            //历史搜索
            iconMap.put(11, AppResources.DrawableRes2.qcsc_ic_search_history);
        }

        /**
         * Types with no entry fall back to the placeholder, so iconType 12 or -1 both give
         * qcsc_ic_search_location.
         */
        public final int getIconRes(int iconType) {
            Integer integer = iconMap.get(iconType);
            if (integer == null) {
                integer = AppResources.DrawableRes2.qcsc_ic_search_location;
            }
            return integer;
        }

    }

    class PoiItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameView;
        private TextView addressView;
        private TextView tagView;
        private TextView sameAddressView;
        private RecyclerView subPoiList;
        /**
         * Set on every bind and reported by onClick, so it always matches the item last bound to
         * this holder.
         */
        private int position;
        private TextView distanceView;


        private SubPoiAdapter subPoiAdapter;

        public PoiItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(AppResources.IdRes.qcsc_item_search_location_img);
            nameView = itemView.findViewById(AppResources.IdRes.qcsc_item_search_location_name);
            addressView = itemView.findViewById(AppResources.IdRes.qcsc_item_search_location_address);
            tagView = itemView.findViewById(AppResources.IdRes.tv_tag);
            sameAddressView = itemView.findViewById(AppResources.IdRes.tv_poi_item_address_same);
            subPoiList = itemView.findViewById(AppResources.IdRes.rv_sub_poi_list);
            distanceView = itemView.findViewById(AppResources.IdRes.tv_poi_item_distance);
            // Each holder gets its own sub-adapter, which holds the listener value present at this
            // moment.
            subPoiAdapter = new SubPoiAdapter(listener);
            // Three columns per row, so 7 sub-POIs lay out as rows of 3, 3 and 1.
            subPoiList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            subPoiList.addItemDecoration(new SubPoiItemDecoration());
            itemView.setOnClickListener(this);
        }


        public static void bind(PoiItemViewHolder holder, int position) {
            holder.position = position;
            SearchPoiItem item = holder.outerAdapter()
                    .items
                    .get(position);
            holder.nameView.setText(item.name);
            holder.addressView.setText(item.address);
            holder.addressView.setTextColor(holder.addressView
                    .getResources()
                    .getColor(AppResources.ColorRes2.qcsc_text_tertiary));
            //相同地址标签

            holder.sameAddressView.setVisibility(View.GONE);
            // The badge is hidden before this check because holders are recycled; only a flag of
            // exactly 1 shows it.
            if (item.sameAddressFlag == 1) {
                holder.sameAddressView.setVisibility(View.VISIBLE);
            }
            //标签逻辑,默认取数组的第一个元素
            List<String> tagList = item.tags;
            // Only the first tag is shown; a null or empty list hides the view and clears any text
            // left from a recycled item.
            if (tagList != null && tagList.size() > 0) {
                String tag = tagList.get(0);
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tag);
            } else {
                holder.tagView.setText(null);
                holder.tagView.setVisibility(View.GONE);
            }
            // A null or empty URL uses the local icon for iconType directly.
            if (TextUtils.isEmpty(item.imageUrl)) {
                holder.imageView.setImageResource(PoiIconCache.getInstance()
                        .getIconRes(item.iconType));
            } else {
                // Otherwise the URL goes through l, with the iconType resource from PoiIconCache
                // passed to both a and b, and an ImageLoadTarget built from the same URL.
                l.c(holder.outerAdapter()
                        .context)
                        .c(item.imageUrl)
                        .a(PoiIconCache.getInstance()
                                .getIconRes(item.iconType))
                        .b(PoiIconCache.getInstance()
                                .getIconRes(item.iconType))
                        .a(holder.imageView, new ImageLoadTarget(item.imageUrl));
            }
            //距离
            if (!TextUtils.isEmpty(item.subtitle)) {
                // The subtitle is shown in the distance view, and a null or empty subtitle hides
                // it.
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(item.subtitle);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }
            //下面是子poi的逻辑
            if (item.subPois != null && item.subPois.size() > 0) {
                // The parent position is stored so that sub-item clicks can report which row they
                // belong to.
                holder.subPoiList.setVisibility(View.VISIBLE);
                holder.subPoiAdapter.setSubPois(item.subPois);
                holder.subPoiAdapter.setParentPosition(position);
                holder.subPoiList.setAdapter(holder.subPoiAdapter);
                // Freezes the nested list's layout and scrolling once its adapter is set.
                holder.subPoiList.setLayoutFrozen(true);
            } else {
                // The sub-adapter keeps its previous entries here; only the grid's visibility
                // changes.
                holder.subPoiList.setVisibility(View.GONE);
            }
        }

        private PoiItemAdapter outerAdapter() {
            return PoiItemAdapter.this;
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Fills the nested grid with one text cell per sub-POI and forwards cell clicks with the
     * parent row position.
     */
    class SubPoiAdapter extends RecyclerView.Adapter {

        private List<SearchPoiItem> subPois;
        private OnPoiClickListener listener;
        private int parentPosition;

        public SubPoiAdapter(OnPoiClickListener listener) {
            this.subPois = new ArrayList<>();
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubPoiHolder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutRes.qcsc_item_sub_poi, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubPoiHolder viewHolder = (SubPoiHolder) holder;
            SearchPoiItem poiItem = subPois.get(position);
            // A null entry, or a root view that is not a TextView, leaves the cell's text
            // unchanged.
            if (poiItem != null && viewHolder.itemView instanceof TextView) {
                TextView textView = (TextView) viewHolder.itemView;
                textView.setText(poiItem.label);
            }
            // A new click listener is set on each bind, and getAdapterPosition is read at click
            // time, so it may be RecyclerView.NO_POSITION (-1) while the cell is being removed.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSubItemClick(parentPosition, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return subPois.size();
        }

        public final void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        /**
         * Copies the entries into this adapter's own list, so later changes to the caller's list
         * do not show until the next call.
         */
        public final void setSubPois(List<SearchPoiItem> subPois) {
            this.subPois.clear();
            this.subPois.addAll(subPois);
            notifyDataSetChanged();
        }
    }


    class SubPoiHolder extends RecyclerView.ViewHolder {

        public SubPoiHolder(View itemView) {
            super(itemView);
        }
    }

    public PoiItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public final void setListener(OnPoiClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Returns 0 when items is null instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResources.LayoutRes.qcsc_item_search_location, parent, false);
        return new PoiItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiItemViewHolder.bind((PoiItemViewHolder) holder, position);
    }

    /**
     * Replaces every row with the converted suggestions; a null list leaves the adapter empty, and
     * the whole list is redrawn.
     */
    public final void setSuggestPois(List<SuggestPoi> suggestPois) {
        items.clear();
        if (suggestPois != null) {
            for (SuggestPoi poi : suggestPois) {
                items.add(SearchPoiItem.from(poi));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same replace-all behaviour as setSuggestPois, but converting GPSLocation entries.
     */
    public final void setLocations(List<GPSLocation> locations) {
        items.clear();
        if (locations != null) {
            for (GPSLocation location : locations) {
                items.add(SearchPoiItem.from(location));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row clicks pass the row position; sub clicks pass the parent row position and the sub-cell
     * position.
     */
    interface OnPoiClickListener {
        void onItemClick(int position);

        void onSubItemClick(int parentPosition, int position);
    }
}
