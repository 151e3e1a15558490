package com.meituan.android.qcsc.business.transaction.searchrider.a;

import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.SearchDriverPresenterV2;

/**
 * The presenter of the list view: the same search of the order as the map view's, told to the
 * list.
 */
public class ListSearchPresenter extends SearchDriverPresenterV2 {
}
