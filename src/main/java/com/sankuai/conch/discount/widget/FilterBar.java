/*
 * Keeps two FilterBarView instances in step: the header bar passed in and a float bar built here
 * and appended to floatParent. Every setter applies the same change to both bars. Taps on either
 * bar go through one shared tab listener. A tap does not move selectedPosition, so the listener
 * has to call setSelectedPosition for both bars to show the new tab.
 */
package com.sankuai.conch.discount.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.conch.discount.view.FilterBarView;

import java.util.List;

/**
 * The discount list's label filter, shown twice: in the list's header and as a copy floating over
 * the list once the header has scrolled away. Both show the same labels and selection, and a tap
 * on either goes to the listener (position -200 is the filter button).
 */
public class FilterBar {

    private final FilterBarView headerBar;
    private final FilterBarView floatBar;
    private final FilterBarListener listener;
    /**
     * The position last applied to both bars; only the constructor and setSelectedPosition change
     * it.
     */
    private int selectedPosition;

    public FilterBar(Context context, int selectedPosition, FilterBarView headerBar, LinearLayout floatParent,
                     FilterBarListener listener) {
        this.selectedPosition = selectedPosition;
        this.headerBar = headerBar;
        this.listener = listener;
        this.floatBar = new FilterBarView(context);
        // The float bar fills floatParent's width, wraps its own height, and goes after any
        // children floatParent already has.
        floatParent.addView(floatBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FilterBarView.TabItemClickListener tabListener = new FilterBarView.TabItemClickListener() {
            @Override
            public void onTabClick(int itemIndex) {
                // With no listener a tap is dropped and neither bar changes.
                if (FilterBar.this.listener != null) {
                    // Taps always ask for a reload (true).
                    FilterBar.this.listener.onFilterSelected(itemIndex, true);
                }
            }
        };
        headerBar.setOnTabItemClickListener(tabListener);
        floatBar.setOnTabItemClickListener(tabListener);
        headerBar.setTabItemStatus(selectedPosition);
        floatBar.setTabItemStatus(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Takes any position without a range check and reapplies it even when unchanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        headerBar.setTabItemStatus(position);
        floatBar.setTabItemStatus(position);
    }

    public void setFilterButtonVisible(boolean visible) {
        headerBar.setFilterBtnVisibility(visible);
        floatBar.setFilterBtnVisibility(visible);
    }

    /**
     * Both bars get the same list, so their tabs line up by index.
     */
    public void setLabels(List<String> labels) {
        headerBar.setFilterPoiList(labels);
        floatBar.setFilterPoiList(labels);
    }

    public void refreshLabels() {
        headerBar.refreshTabs();
        floatBar.refreshTabs();
    }

    public interface FilterBarListener {
        void onFilterSelected(int position, boolean reloadRequired);
    }
}
