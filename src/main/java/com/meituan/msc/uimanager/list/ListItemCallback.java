/*
 * Hooks for building an item's event and for being told when an item's view has been bound.
 */
package com.meituan.msc.uimanager.list;

import android.view.View;

import com.meituan.msc.mmpviews.list.event.ListItemEvent;

public interface ListItemCallback {
    ListItemEvent createItemEvent(int i, View view);

    void onItemViewBound(View view);
}
