/*
 * Drives a paged pull-to-refresh list: a LoaderManager loader fetches one page at a time through a
 * Pager, and the results are converted to items, pushed into a BaseListAdapter, and followed by a
 * PointsLoopView "loading more" row. Requests start from onCreateLoader (for refresh or the first
 * page) or loadNextPage (triggered by onScroll or a tap on the footer), and every result returns
 * through handleLoadResult into onPageLoaded. In MODE_FOOTER new rows go at the bottom and the
 * loading row is a footer; in MODE_HEADER items are reversed, the loading row is a header and the
 * selection is kept near the old rows. onScroll also records the deepest visible position that
 * trackAction reports.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.StyleIds;
import com.sankuai.android.spawn.task.PageLoader;
import com.sankuai.android.spawn.utils.MgeLogUtils;
import com.sankuai.android.spawn.utils.PageUtils;
import com.sankuai.model.ListUtils;
import com.sankuai.model.pager.Pager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分页列表通用类，分页加载，加载时会显示加载UI
 *
 * @param <D> 数据对象类型
 * @param <I> 列表元素对象类型
 */
@Deprecated
public abstract class PagedItemListFragment<D, I> extends PullToRefreshListFragment<D, I> implements AbsListView.OnScrollListener {
    /**
     * Values for mode; it is read both when adding and when removing the loading row, so mode
     * should be fixed before the view exists and not changed while the row is shown.
     */
    public static final int MODE_FOOTER = 0;
    public static final int MODE_HEADER = 1;

    /**
     * Single loader id shared by paging and refresh, so restartLoader replaces any page request
     * still in flight.
     */
    public static final int LOADER_ID = 100;
    /**
     * Bundle key set by onRefresh and read in onCreateLoader to force a fresh pager.
     */
    private static final String KEY_ISREFRESH = "refresh";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from onCreateLoader until onPageLoaded; onScroll checks it so scrolling during a
     * request does not start a second page load.
     */
    public boolean isLoading;
    /**
     * adapter中总共元素个数
     */
    public int itemCountAtLoad;
    /**
     * Created lazily in onCreateLoader and reused across page loads, so it carries the paging
     * position between requests; onRefresh replaces it.
     */
    public Pager<D> pager;
    /**
     * The loading row, inflated in onCreateView and nulled in onDestroyView, so the methods that
     * touch it need a live view.
     */
    public PointsLoopView footerView;
    /**
     * 是否已添加加载footer
     */
    public boolean footerShown;
    /**
     * 上次列表最后一个可见元素的index+1，用来判断滑动事件
     */
    public int lastScrollEnd;
    /**
     * 上次列表第一个可见元素的index，用来判断滑动事件
     */
    public int lastFirstVisible;
    /**
     * MODE_FOOTER or MODE_HEADER, chosen by setMode.
     */
    public int mode;
    /**
     * Deepest content row count seen since creation or refresh; -1 means nothing has been recorded
     * and trackAction then reports nothing.
     */
    public int maxVisiblePosition;
    /**
     * Content row count at the bottom of the current viewport, copied into maxVisiblePosition on
     * resume.
     */
    public int currentVisiblePosition;
    public AbsListView.OnScrollListener externalScrollListener;

    public PagedItemListFragment() {
        // When a hot patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped; every method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 942828)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 942828);
            return;
        }
        mode = MODE_FOOTER;
        maxVisiblePosition = -1;
        currentVisiblePosition = -1;
    }

    /**
     * 创建adapter
     *
     * @return 列表adapter
     */
    public abstract BaseListAdapter<I> createAdapter();

    /**
     * 创建分页器
     *
     * @param isRefresh 是否为刷新数据
     * @return 分页器
     */
    public abstract Pager<D> createPager(boolean isRefresh);

    /**
     * 创建任务加载器
     *
     * @param pager 分页器
     * @return 任务加载器
     */
    public PageLoader<D> createLoader(Pager<D> pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, 2895504)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, 2895504);
        }
        // The loader receives the shared pager and a page path built from this fragment.
        return new PageLoader<D>(getActivity(), null, null, false, pager, PageUtils.buildPagePath(this));
    }

    /**
     * 获取最大可见位置，用来做埋点统计
     *
     * @return 最大可见位置
     */
    public int getMaxVisiblePosition() {
        return maxVisiblePosition;
    }

    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3748643)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3748643);
        }
        // Default page name for scroll-depth reporting; subclasses override it to tell pages
        // apart.
        return "列表页";
    }

    /**
     * 隐藏加载UI
     */
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12997886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12997886);
        } else {
            setLoading(false);
        }
    }

    /**
     * 设置滚动监听
     *
     * @param listener 滚动监听
     */
    public void setScrollListener(final AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    /**
     * 设置模式。MODE_FOOTER表示新数据显示在下方，MODE_HEADER表示新数据显示在上方
     *
     * @param mode 显示模式
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14597461)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14597461);
        } else {
            setLoading(true);
        }
    }

    /**
     * 显示出错
     */
    public void showFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6685322)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6685322);
        } else {
            showFooterError(getString(StyleIds.StringRes2.page_footer_failed));
        }
    }

    /**
     * 处理数据加载完成事件
     *
     * @param loader 任务加载器
     * @param data   加载得到的数据
     * @param e      错误异常
     */
    public void onPageLoaded(PageLoader<D> loader, D data, Exception e) {
        // Result of every page request, reached from handleLoadResult. It clears the loading
        // state, converts the data, reorders it for header mode, updates the adapter and then the
        // footer, in that order, because updateFooter reads the adapter count.
        if (PatchProxy.isSupport(new Object[]{loader, data, e}, this, changeQuickRedirect, 5354151)) {
            PatchProxy.accessDispatch(new Object[]{loader, data, e}, this, changeQuickRedirect, 5354151);
            return;
        }
        if (e != null) {
            e.printStackTrace();
        }
        // Recovers the pager from the loader when this fragment's field is null, so updateFooter
        // below has a pager to query.
        if (this.pager == null) {
            this.pager = loader.getPager();
        }
        hideLoading();
        isLoading = false;
        ensureAdapter();
        List<I> items = new ArrayList<I>();
        if (convertToItems(data) != null) {
            items.addAll(convertToItems(data));
        }
        // Header mode shows new data above the old, so each page is reversed before it is shown.
        if (mode == MODE_HEADER && !ListUtils.isEmpty(items)) {
            Collections.reverse(items);
        }
        // A successful load that produced no items empties the adapter; a failed load skips this
        // and keeps the current rows.
        if (e == null && data != null && ListUtils.isEmpty(items)) {
            ((BaseListAdapter<I>) getListAdapter()).setItems(items);
        }
        addItems(items);
        updateFooter();
        if (mode == MODE_HEADER) {
            // Keeps the viewport near the rows that were visible before the load. Example:
            // itemCountAtLoad 20 and a list that now has 41 rows including the header gives
            // selection 41 - 20 - 1 = 20.
            getListView().setSelection(getListView().getCount() - itemCountAtLoad - 1);
        }
    }

    /**
     * 将新数据加入Adapter
     *
     * @param items 新数据
     */
    public void addItems(List<I> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 6885887)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 6885887);
            return;
        }
        // Empty pages never reach the adapter here; an empty successful load is cleared in
        // onPageLoaded, and a failed load leaves the current rows untouched.
        if (!ListUtils.isEmpty(items)) {
            ((BaseListAdapter<I>) getListAdapter()).setItems(items);
        }
    }

    /**
     * 显示加载状态footer
     */
    public void showFooterLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15641730)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15641730);
            return;
        }
        // The text is set before start, because start captures the current text as the base for
        // the dots.
        footerView.setText(StyleIds.StringRes2.page_footer_loading);
        footerShown = true;
        footerView.start();
        // footerShown is set first so updateFooter does not add the row a second time on the next
        // load.
        if (mode == MODE_FOOTER) {
            getListView().addFooterView(footerView, null, false);
        }
        if (mode == MODE_HEADER) {
            getListView().addHeaderView(footerView, null, false);
        }
    }

    /**
     * 触发加载下一页数据
     */
    public void loadNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 277525)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 277525);
            return;
        }
        // Row count before the request, used by onPageLoaded in header mode to restore the scroll
        // position.
        itemCountAtLoad = getListAdapter().getCount();
        footerView.setText(StyleIds.StringRes2.page_footer_loading);
        footerView.restart();
        // The row stays unclickable while loading; showFooterError enables it again so a tap
        // retries.
        footerView.setEnabled(false);
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    /**
     * 根据是否有更多，以及是否有数据，更新加载状态
     */
    public final void updateFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13027653)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13027653);
            return;
        }
        // The row stays only while the pager reports more pages and the adapter already has rows;
        // an empty list shows no "load more" row. Example: hasMore true with 0 rows removes the
        // row.
        if (pager.hasMore() && getListAdapter() != null && getListAdapter().getCount() > 0) {
            if (!footerShown) {
                showFooterLoading();
            }
        } else {
            footerShown = false;
            footerView.stop();
            if (mode == MODE_FOOTER) {
                getListView().removeFooterView(footerView);
            }
            if (mode == MODE_HEADER) {
                getListView().removeHeaderView(footerView);
            }
        }
    }

    /**
     * 确保列表Adapter已设置
     */
    public void ensureAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16519910)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16519910);
        } else if (getListAdapter() == null) {
            setListAdapter(createAdapter());
        }
    }

    /**
     * 显示Footer错误，并设置Footer错误信息
     *
     * @param message 错误信息
     */
    public void showFooterError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3255403)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3255403);
            return;
        }
        // An empty or null message falls back to the default failure text.
        if (TextUtils.isEmpty(message)) {
            footerView.setText(StyleIds.StringRes2.page_footer_failed);
        } else {
            footerView.setText(message);
        }
        footerView.stop();
        footerView.setEnabled(true);
    }

    public void trackAction(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, 12910046)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, 12910046);
            return;
        }
        // Nothing is reported before any scroll is recorded (-1) or while detached, because
        // getString needs an attached activity.
        if (getMaxVisiblePosition() < 0 || getActivity() == null)
            return;
        // Reports page name, the deep-scan action, the caller's label and the recorded depth.
        MgeLogUtils.reportFromArray(getPageName(),
                getString(StyleIds.StringRes2.ga_action_scan_deep),
                label, String.valueOf(getMaxVisiblePosition()));
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), args}, this, changeQuickRedirect, 794655)) {
            return (Loader<D>) PatchProxy.accessDispatch(new Object[]{new Integer(id), args}, this, changeQuickRedirect, 794655);
        }
        // Marks the request as running before the pager is built so onScroll cannot queue another
        // load.
        isLoading = true;
        showLoading();

        boolean isRefresh = false;
        if (args != null && args.getBoolean(KEY_ISREFRESH)) {
            isRefresh = true;
        }
        // The pager is reused for next-page loads and replaced only on the first load or a
        // refresh.
        if (pager == null || isRefresh) {
            pager = createPager(isRefresh);
        }
        return createLoader(pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1128936)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1128936);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The footer is inflated against the list so it gets the list's layout params, but is not
        // attached yet; updateFooter adds it.
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        footerView = (PointsLoopView) inflater.inflate(StyleIds.LayoutRes2.list_footer_more, listView, false);
        footerView.setEnabled(false);
        // Tapping the row retries after a failure; loadNextPage disables it again while loading.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        footerShown = false;
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8271298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8271298);
            return;
        }
        // The scroll listener is removed before the view is torn down so no scroll callback
        // reaches a fragment whose view is gone.
        getListView().setOnScrollListener(null);
        super.onDestroyView();
        // Stopping removes the pending dot callbacks before the view reference is dropped.
        footerView.stop();
        footerView = null;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6783633)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6783633);
            return;
        }
        super.onResume();
        // On return to a visible page the depth is reset to where the viewport currently ends
        // rather than the deepest point seen before.
        if (isVisible()) {
            maxVisiblePosition = currentVisiblePosition;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, 2377689)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, 2377689);
            return;
        }
        // The external listener gets every event first, including those that the dedupe below
        // drops.
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListView listView = getListView();
        if (listView != null) {
            // When the viewport reaches the footer rows the depth is all content rows. Example: 50
            // rows with 1 footer and 0 headers, first 40, visible 11: 51 > 49, so depth becomes
            // 49.
            if (firstVisibleItem + visibleItemCount > totalItemCount - listView.getFooterViewsCount()) {
                maxVisiblePosition = totalItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
                currentVisiblePosition = maxVisiblePosition;
            } else {
                // Otherwise depth is the last visible row minus headers, and maxVisiblePosition
                // only grows. Example: first 5, visible 10, no headers gives 15.
                if (firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() > maxVisiblePosition) {
                    maxVisiblePosition = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();
                }
                currentVisiblePosition = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount();

            }
        }
        // Repeated events with the same bottom edge (footer mode) or top edge (header mode) are
        // ignored, so a page load is considered once per edge change.
        if (mode == MODE_FOOTER && lastScrollEnd == firstVisibleItem + visibleItemCount || mode == MODE_HEADER && lastFirstVisible == firstVisibleItem) {
            return;
        }
        lastScrollEnd = firstVisibleItem + visibleItemCount;
        lastFirstVisible = firstVisibleItem;

        if (pager != null && pager.hasMore()) {
            // In footer mode the bottom edge must reach totalItemCount, which includes the loading
            // footer, so the loading row must come into view.
            boolean moveToBottom = mode == MODE_FOOTER && visibleItemCount > 0 && lastScrollEnd >= totalItemCount && !isLoading;
            // In header mode the top edge must reach row 0, or row 1 when the loading header
            // occupies row 0.
            boolean moveToTop = mode == MODE_HEADER && visibleItemCount > 0 && lastFirstVisible <= (footerShown ? 1 : 0) && !isLoading;
            if (moveToBottom || moveToTop) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, 4327523)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, 4327523);
            return;
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11078271)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11078271);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6056127)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6056127);
            return;
        }
        // Clears paging and depth state so the refreshed list starts from the top and reports
        // fresh depth.
        itemCountAtLoad = 0;
        maxVisiblePosition = -1;
        currentVisiblePosition = -1;
        // getLoaderManager needs an attached fragment, so a refresh while detached is skipped.
        if (isAdded()) {
            Bundle args = new Bundle();
            args.putBoolean(KEY_ISREFRESH, true);
            getLoaderManager().restartLoader(LOADER_ID, args, this);
        }
    }

    @Override
    public void handleLoadResult(Loader<D> loader, D result, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{loader, result, exception}, this, changeQuickRedirect, 14048590)) {
            PatchProxy.accessDispatch(new Object[]{loader, result, exception}, this, changeQuickRedirect, 14048590);
            return;
        }
        super.handleLoadResult(loader, result, exception);
        // The base class handles the result first, then paging state and adapter are updated.
        onPageLoaded((PageLoader<D>) loader, result, exception);
    }

    @Override
    public void notifyLoadComplete(Exception exception, D data) {
        if (PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect, 6830235)) {
            PatchProxy.accessDispatch(new Object[]{exception, data}, this, changeQuickRedirect, 6830235);
            return;
        }
        // With no pager or no pages counted yet the base class shows its whole-page result state;
        // once pages exist a failure only changes the footer and keeps the rows.
        if (pager == null || pager.getCount() == 0) {
            super.notifyLoadComplete(exception, data);
        } else {
            if (exception != null) {
                showFailure();
            }
        }
    }

    @Override
    public View createRefreshableView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15225220)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15225220);
        }
        // In header mode pulling is switched to the bottom because older pages load at the top;
        // this reads mode, so setMode must run before the view is created.
        PullToRefreshBase refreshView = (g) super.createRefreshableView();
        if (mode == MODE_HEADER) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        }
        return refreshView;
    }
}
