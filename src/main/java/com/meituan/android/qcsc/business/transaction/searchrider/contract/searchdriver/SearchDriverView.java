package com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver;

import android.app.Activity;

import com.meituan.android.qcsc.business.base.BaseView2;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.IspRecommendData;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.CardModel;
import com.meituan.android.qcsc.network.error.NetworkError;

/**
 * What the search-driver presenter shows while the order waits for a driver.
 */
public interface SearchDriverView extends BaseView2 {

    /**
     * Null once the page has left its activity.
     */
    Activity getActivity();

    void showLoading();

    void hideLoading();

    void showError(NetworkError error);

    /**
     * The card of the order: its title, summary and, for a reserved order, the waiting time.
     */
    void showCard(CardModel cardModel);

    /**
     * The waiting time of the card went on by a second.
     */
    void updateCard(CardModel cardModel);

    void showIspRecommend(IspRecommendData data);

    void onAddIspStarted();

    void onOrderCancelled();

    void onDispatchSuccess(String orderId);

    void onDispatchFailed(BeforeTripInfo tripOrder);
}
