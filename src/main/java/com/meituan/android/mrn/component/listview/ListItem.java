package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * One item container of the native list ("ListItemView"): it holds the script's item view for a
 * position and a view type, and stays hidden until the script has given it its position.
 */
public class ListItem extends ReactViewGroup {

    public static final String EVENT_UPDATE_ITEM_POSITION = "onUpdateItemPosition";

    private int position = -1;
    private int viewType;

    public ListItem(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Points the item at a position; with notify the script is told (the event
     * "onUpdateItemPosition" with the position) so it renders that position's content.
     */
    public void updatePosition(int position, boolean notify) {
        this.position = position;
        if (notify && getContext() instanceof ReactContext) {
            WritableMap event = Arguments.createMap();
            event.putInt("position", position);
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), EVENT_UPDATE_ITEM_POSITION, event);
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
