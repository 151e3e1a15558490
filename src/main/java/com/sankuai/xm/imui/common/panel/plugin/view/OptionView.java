/*
 * Builds a bottom-aligned vertical panel from an inflated layout that holds a horizontal tab
 * strip, a paging view and a page indicator. Subclasses supply a tab adapter and one pager adapter
 * per tab through the two abstract factory methods, which the constructor calls. Clicking a tab
 * puts that tab's pager adapter into the pager, moves the selection highlight and decides again
 * whether the indicator is shown. The holder created for view type 0 clicks itself once its posted
 * runnable runs, so a tab is selected at start.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.ResourceIds;
import com.sankuai.xm.imui.common.util.DensityUtils;
import com.sankuai.xm.imui.common.view.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class OptionView extends LinearLayout {
    public RecyclerView tabRecyclerView;
    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    public TabBarAdapter tabBarAdapter;
    /**
     * Indexed like the tabs: entry i is the pager adapter for tab i. It is filled once in the
     * constructor.
     */
    public List<ViewPagerAdapter> viewPagerAdapters = new ArrayList<>();

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.BOTTOM);
        this.setOrientation(VERTICAL);

        // Inflation must come before the lookups below, because findViewById only searches this
        // view's children.
        inflate(context, ResourceIds.layout.xm_sdk_send_panel_option_view, this);
        viewPager = (ViewPager) findViewById(ResourceIds.id.option_view_pager);
        pageIndicator = (PageIndicator) findViewById(ResourceIds.id.option_view_indicator);
        tabRecyclerView = (RecyclerView) findViewById(ResourceIds.id.option_view_tab);

        // This runs inside the superclass constructor, so a subclass's own fields and constructor
        // body are not yet initialized when its factory methods run.
        TabBarAdapter tempTabBarAdapter = createTabBarAdapter();
        // Starts at 1, so one pager adapter (position 0) is still created when there is no tab
        // adapter or it has no items. A tab adapter with 3 items gives createViewPagerAdapter(0),
        // (1) and (2).
        int tabCount = 1;
        if (tempTabBarAdapter != null) {
            tabBarAdapter = tempTabBarAdapter;
            tabRecyclerView.setVisibility(View.VISIBLE);
            tabRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            tabRecyclerView.setLayoutManager(layoutManager);
            tabRecyclerView.setAdapter(tempTabBarAdapter);
            if (tempTabBarAdapter.getItemCount() > 0) {
                tabCount = tempTabBarAdapter.getItemCount();
            }
        } else {
            tabRecyclerView.setVisibility(View.GONE);
        }

        for (int i = 0; i < tabCount; i++) {
            ViewPagerAdapter viewPagerAdapter = createViewPagerAdapter(i);
            viewPagerAdapters.add(viewPagerAdapter);
        }

        if (!CollectionUtils.isEmpty((Collection) viewPagerAdapters)) {
            viewPager.setVisibility(View.VISIBLE);
            // Puts a 16dp gap between pages, converted to pixels for the current screen density.
            viewPager.setPageMargin(DensityUtils.dp2px(context, 16.0F));
            viewPager.setAdapter(viewPagerAdapters.get(0));
        } else {
            viewPager.setVisibility(View.GONE);
        }

        // With a tab adapter, selectedPosition is still -1 here, so isSinglePage sees a null
        // adapter, returns false, and the indicator stays visible until the first tab click checks
        // it again.
        pageIndicator.setViewPager(viewPager);
        ((View) pageIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);

        ((SimpleItemAnimator) tabRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public abstract TabBarAdapter createTabBarAdapter();

    public abstract ViewPagerAdapter createViewPagerAdapter(int position);

    public TabBarAdapter getTabBarAdapter() {
        return tabBarAdapter;
    }

    /**
     * With tabs, returns the adapter at the selected tab index, or null while nothing is selected
     * (-1) or the index is past the list. Without tabs, returns the first adapter.
     */
    public ViewPagerAdapter getCurrentViewPagerAdapter() {
        if (getTabBarAdapter() != null) {
            int selectedPosition = getTabBarAdapter().selectedPosition;

            if (selectedPosition >= 0 && selectedPosition < viewPagerAdapters.size()) {
                return viewPagerAdapters.get(selectedPosition);
            }
        } else {
            if (viewPagerAdapters.size() > 0) {
                return viewPagerAdapters.get(0);
            }
        }

        return null;
    }

    /**
     * True only when a current adapter exists and has 0 or 1 pages. A null adapter counts as
     * multi-page.
     */
    public final boolean isSinglePage() {
        ViewPagerAdapter viewPagerAdapter = getCurrentViewPagerAdapter();
        if (viewPagerAdapter != null && viewPagerAdapter.getCount() < 2) {
            return true;
        }

        return false;
    }

    public class TabBarAdapter extends GridAdapter {
        /**
         * -1 means no tab has been selected yet.
         */
        public int selectedPosition = -1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Sends the two-argument bind through bindItemViewHolder, so the selection background
            // is applied on every rebind.
            bindItemViewHolder((AdapterDelegate.ViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public final AdapterDelegate.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final AdapterDelegate.ViewHolder viewHolder = super.createItemViewHolder(parent, viewType);
            // The view type is captured once per holder and used as the index into
            // viewPagerAdapters. The selection uses the layout position, which is read when the
            // click happens.
            final int position = viewType;
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The pager adapter is replaced on every click, including a repeat click on
                    // the tab that is already selected.
                    viewPager.setAdapter(viewPagerAdapters.get(position));
                    int curSelectedPosition = viewHolder.getLayoutPosition();
                    TabBarAdapter tabBarAdapter = TabBarAdapter.this;
                    if (curSelectedPosition != tabBarAdapter.selectedPosition) {
                        // Both the old and the new item are notified, so their rebinds redraw the
                        // highlight. Moving from tab 0 to tab 2 rebinds items 0 and 2.
                        int historySelected = tabBarAdapter.selectedPosition;
                        TabBarAdapter.this.selectedPosition = curSelectedPosition;
                        // 首次选中时没有旧的选中项需要刷新
                        if (historySelected >= 0) {
                            TabBarAdapter.this.notifyItemChanged(historySelected);
                        }
                        TabBarAdapter.this.notifyItemChanged(curSelectedPosition);
                        TabBarAdapter.this.selectedPosition = curSelectedPosition;
                        ((View) pageIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);
                    }
                    // Highlights the clicked view at once instead of waiting for the rebind.
                    v.setBackgroundResource(ResourceIds.drawable.xm_sdk_panel_bg);
                }
            });
            final View itemView = viewHolder.itemView;
            // The click is posted to the view's message queue rather than made while the holder is
            // still being created. The wrapped runnable then clicks the view just as a user tap
            // would.
            if (position == 0) {
                itemView.post(TraceUtils.wrap(new Runnable() {
                    @Override
                    public final void run() {
                        itemView.performClick();
                    }
                }));
            }
            return viewHolder;
        }

        public final int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * This payload overload only forwards to the superclass bind and sets no selection
         * background itself.
         */
        public final void bindItemViewHolder(AdapterDelegate.ViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public final void bindItemViewHolder(AdapterDelegate.ViewHolder holder, int position) {
            super.bindItemViewHolder(holder, position);
            if (holder != null && holder.itemView != null) {
                // Resource 0 removes the background from tabs that are not selected.
                holder.itemView.setBackgroundResource(selectedPosition == holder.getLayoutPosition() ? ResourceIds.drawable.xm_sdk_panel_bg : 0);
            }
        }
    }
}
