package com.meituan.android.qcsc.business.transaction.searchrider.a;

import com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout.SearchDriverStateViewData;

/**
 * A card of the search-driver page that shows the order's place in the queue.
 */
public interface SearchDriverStateView {

    void setViewData(SearchDriverStateViewData viewData);

    SearchDriverStateViewData getSearchDriverStateViewData();
}
