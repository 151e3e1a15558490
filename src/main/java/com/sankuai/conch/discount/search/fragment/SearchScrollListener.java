/*
 * Handles scroll events from SearchFragment's ObservableScrollView, which that fragment installs
 * in onViewCreated. While the search bar is collapsed, a scroll tracks the current keyword and
 * expands the bar, so the tracking fires once until the bar collapses again. Every scroll event
 * then logs the bar text and refreshes the suggestion presenter.
 */
package com.sankuai.conch.discount.search.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.common.utils.NetworkUtils;
import com.sankuai.conch.discount.search.tracker.SearchTracker;
import com.sankuai.conch.discount.search.view.ObservableScrollView;

public final class SearchScrollListener implements ObservableScrollView.OnScrollChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment is reached only through its static getSearchBar and getPresenter accessors,
     * because the fields they return are private.
     */
    public final SearchFragment fragment;

    public SearchScrollListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)}, this, changeQuickRedirect, false, "43ba1ae5f8c1641c9e4c75bfd09867e4", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)}, this, changeQuickRedirect, false, "43ba1ae5f8c1641c9e4c75bfd09867e4", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Expanding right after tracking means later scrolls skip this block until something
        // collapses the bar again.
        if (!SearchFragment.getSearchBar(this.fragment).isExpanded()) {
            SearchTracker.track(SearchFragment.getSearchBar(this.fragment).getKeyword());
            SearchFragment.getSearchBar(this.fragment).setExpanded(true);
        }
        NetworkUtils.logText(SearchFragment.getSearchBar(this.fragment).getText());
        // Runs on every scroll event, expanded or not, so the presenter is refreshed as often as
        // scrolling reports changes.
        SearchFragment.getPresenter(this.fragment).refresh();
    }
}
