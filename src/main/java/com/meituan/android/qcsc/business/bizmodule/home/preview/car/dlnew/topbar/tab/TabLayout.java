/*
 * Builds a horizontally scrolling row of tabs, each a TabItem holding texts and a TabItemView that
 * draws them. addTab places a tab at the end and selects it if none is selected. selectTab moves
 * the selected state between views and fires reselected, or unselected for the old tab and then
 * selected for the new one. A tap on a tab view goes through onTabClick, which selects the tab
 * before telling the click listener, while TabItem.select changes the selection without a click
 * call.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The car type tabs of the preview: a row of tabs (title, description, car count), one selected.
 * A tap on a tab selects it and tells the click listener; the selected listeners hear each change.
 */
public class TabLayout extends HorizontalScrollView {

    public interface TabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }

    public interface OnTabClickListener {
        void onTabClicked(TabItem tab);
    }

    public final LinearLayout tabStrip;
    /**
     * Tabs in row order; each tab's position is its index here.
     */
    public final List<TabItem> tabs = new ArrayList<>();
    public final List<TabSelectedListener> selectedListeners = new ArrayList<>();
    /**
     * Only one click listener is kept; setting a new one replaces the old.
     */
    public OnTabClickListener tabClickListener;
    public TabItem selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TabItem newTab() {
        return new TabItem(this);
    }

    public void addTab(TabItem tab) {
        // Position is the index at the end, e.g. the third tab added gets 2.
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The first tab added after construction or removeAllTabs is selected at once, so only
        // listeners registered before that hear its onTabSelected.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        tabStrip.removeAllViews();
        // No listener hears this clearing; the next addTab selects its tab as the first.
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public TabItem getTabAt(int index) {
        // An index out of range gives null, not an exception.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        // A listener added twice is kept once, as checked with equals.
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void setOnTabClicked(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    void selectTab(TabItem tab) {
        TabItem old = selectedTab;
        if (old == tab) {
            // Listeners are called over a copy, so one can add a listener during the callback
            // without breaking the loop.
            for (TabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (TabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        for (TabSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onTabSelected(tab);
        }
    }

    /**
     * Selecting first lets the click listener read the new selectedTab.
     */
    void onTabClick(TabItem tab) {
        selectTab(tab);
        if (tabClickListener != null) {
            tabClickListener.onTabClicked(tab);
        }
    }

    /** One tab: its texts, its place in the row and the caller's tag. */
    public static class TabItem {
        public final TabLayout parent;
        public final TabItemView view;
        /**
         * Set by addTab; starts again from 0 after removeAllTabs.
         */
        public int position;
        public Object tag;
        public String title;
        public String description;
        public int carCount;

        TabItem(TabLayout parent) {
            this.parent = parent;
            this.view = new TabItemView(parent.getContext(), this);
        }

        public void setTitle(String title) {
            this.title = title;
            view.update();
        }

        public void setDescription(String description) {
            this.description = description;
            view.update();
        }

        public void setCarCount(int carCount) {
            this.carCount = carCount;
            view.update();
        }

        /**
         * Goes through selectTab only, so the click listener is not called.
         */
        public void select() {
            parent.selectTab(this);
        }
    }

    /** The view of a tab: the title (with its car count) over the description. */
    public static class TabItemView extends LinearLayout {
        public final TabItem tab;
        public final TextView titleView;
        public final TextView descriptionView;

        public TabItemView(Context context, TabItem tab) {
            super(context);
            this.tab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            titleView = new TextView(context);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            descriptionView = new TextView(context);
            addView(titleView);
            addView(descriptionView);
            // The default tap action; setOnClickListener below keeps it when the row gets its own
            // listener.
            super.setOnClickListener(v -> tab.parent.onTabClick(tab));
        }

        /** A listener of the row's own hears the tap before the tab is selected. */
        @Override
        public void setOnClickListener(@Nullable final OnClickListener listener) {
            super.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                tab.parent.onTabClick(tab);
            });
        }

        void update() {
            String title = tab.title != null ? tab.title : "";
            // A positive car count is added in brackets, e.g. title "Car" with 3 cars shows
            // "Car(3)"; a count of 0 shows the title alone.
            titleView.setText(tab.carCount > 0 ? title + "(" + tab.carCount + ")" : title);
            descriptionView.setText(tab.description);
            // An empty description is hidden with GONE, so the title is centred alone.
            descriptionView.setVisibility(TextUtils.isEmpty(tab.description) ? GONE : VISIBLE);
        }
    }
}
