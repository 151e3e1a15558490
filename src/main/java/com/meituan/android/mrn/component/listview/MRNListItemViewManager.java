/*
 * Manages ListItem containers for a list view. It creates each item and passes its position and
 * view type from JS props. It also declares onUpdateItemPosition as a direct event that JS can
 * subscribe to.
 */
package com.meituan.android.mrn.component.listview;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class MRNListItemViewManager extends ViewGroupManager<ListItem> {
    @Override
    public String getName() {
        return "ListItemView";
    }

    @Override
    public ListItem createViewInstance(ThemedReactContext reactContext) {
        return new ListItem(reactContext);
    }

    @ReactProp(name = "itemPositionInfo")
    public void setItemPositionInfo(ListItem view, ReadableMap map) {
        // Reads position from the map and shows the item only after it has been placed; a map
        // without position makes getInt throw.
        view.updatePosition(map.getInt("position"), false);
        view.setVisibility(View.VISIBLE);
    }

    @ReactProp(name = "viewType")
    public void setViewType(ListItem view, int type) {
        view.setViewType(type);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onUpdateItemPosition as a direct event, so JS receives it through the prop of
        // the same name.
        return MapBuilder.<String, Object>builder()
                .put("onUpdateItemPosition", MapBuilder.of("registrationName", "onUpdateItemPosition"))
                .build();
    }
}
