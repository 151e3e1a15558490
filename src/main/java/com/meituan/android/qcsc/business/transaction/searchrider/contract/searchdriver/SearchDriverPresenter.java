package com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver;

import com.meituan.android.qcsc.business.base.BaseView2;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.IspRecommendData;
import com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver.DispatchListener;

/**
 * Drives a search-driver view from the order's state while the order waits for a driver.
 */
public interface SearchDriverPresenter {

    void attachView(BaseView2 view);

    void onDetach();

    void setOrderId(String orderId);

    void setDispatchListener(DispatchListener listener);

    void setPageTitle(String title);

    String getPageTitle();

    /**
     * Starts asking for the order's state; each answer goes to onOrderChanged.
     */
    void fetchOrder();

    void onOrderChanged(BeforeTripInfo tripOrder);

    void stopSearch();

    void cancelRequests();

    void cancelOrder();

    void onVisibilityChanged(boolean visible);

    void showMoreIspDialog();

    boolean shouldShowIspDialog(String orderId);

    void handleIspData(IspRecommendData data);

    void reportEvent(Object source);
}
