package com.meituan.msc.mmpviews.list.event;

import android.view.View;

/**
 * What a list tells of one of its items: the item's position and its view, as the list's item
 * callback builds it (see uimanager/list/ListItemCallback).
 */
public class ListItemEvent {
    public final int position;
    public final View itemView;

    public ListItemEvent(int position, View itemView) {
        this.position = position;
        this.itemView = itemView;
    }

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }
}
