/*
 * Backs a list view of shops from one owned list. setPois replaces it, addPois appends a further
 * page, and clearPois empties it, each notifying the view. getView reuses convertView or inflates
 * the item layout, then binds name, discount text, address and distance.
 */
package com.sankuai.conch.discount.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of the discount list and of the search: name, discount, address and distance.
 */
public class PoiListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the elements of the lists given, never the lists themselves.
     */
    private final List<Poi> pois = new ArrayList<>();

    public PoiListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes a null list act like clearPois.
     */
    public void setPois(List<Poi> list) {
        pois.clear();
        addPois(list);
    }

    public void addPois(List<Poi> list) {
        if (list != null) {
            pois.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearPois() {
        pois.clear();
        notifyDataSetChanged();
    }

    /**
     * The shop at the position, or null outside the list.
     */
    public Poi getPoi(int position) {
        return position >= 0 && position < pois.size() ? pois.get(position) : null;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a shop after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.conch_discount_poi_item, parent, false);
        Poi poi = pois.get(position);
        ((TextView) view.findViewById(R.id.poi_name)).setText(poi.getName());
        ((TextView) view.findViewById(R.id.poi_discount)).setText(poi.getDiscountDesc());
        ((TextView) view.findViewById(R.id.poi_address)).setText(poi.getAddress());
        TextView distance = view.findViewById(R.id.poi_distance);
        distance.setText(poi.getDistance());
        // The visibility is set both ways because a recycled view may still carry the GONE state
        // of an earlier shop without a distance.
        distance.setVisibility(TextUtils.isEmpty(poi.getDistance()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
