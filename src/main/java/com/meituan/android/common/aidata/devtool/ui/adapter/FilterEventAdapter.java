/*
 * Backs an Android list with cached events, newest first. addEntity inserts at the head and clear
 * empties the list; both then refresh the view. getView builds each row from scratch, showing the
 * event's name, its sequence number and its full string form.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.entity.CachedEvent;

import java.util.ArrayList;

public class FilterEventAdapter extends BaseAdapter {
    public ArrayList<CachedEvent> events;

    public FilterEventAdapter() {
        events = new ArrayList<>();
    }

    /**
     * Adds an entity in the ListView, from bottom to top.
     *
     * @param entity will be added to views
     */
    public void addEntity(CachedEvent entity) {
        // Inserting at index 0 gives the newest event position 0, so it appears at the top.
        events.add(0, entity);
        notifyDataSetChanged();
    }

    public void clear() {
        if (this.events != null) {
            this.events.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.events != null ? this.events.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.events != null ? this.events.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Both branches return the position, so an item's id shifts each time a newer event is
        // inserted ahead of it.
        return this.events != null ? position : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View view = View.inflate(parent.getContext(), ResourceIds.LayoutRes2.filter_event_list_item_dev, null);
        TextView tvEventName = view.findViewById(ResourceIds.ResourceId.tv_event_name);
        TextView tvEventSeq = view.findViewById(ResourceIds.ResourceId.v_event_seq);
        TextView tvContent = view.findViewById(ResourceIds.ResourceId.tv_content);

        tvEventName.setText(events.get(position).eventName);
        // Concatenating with an empty string turns seq into text for display.
        tvEventSeq.setText("" + events.get(position).seq);
        tvContent.setText(events.get(position).toString());

        return view;
    }
}
