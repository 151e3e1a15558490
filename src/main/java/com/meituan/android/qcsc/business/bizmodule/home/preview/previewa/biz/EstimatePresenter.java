package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo;

/**
 * The contract between the biz type list and the estimate of the trip: the view shows the
 * estimate of the car types, the presenter (EstimateData) keeps the route and the picked type.
 */
public interface EstimatePresenter {

    interface EstimateView<P> {
        void setPreviewEnabled(boolean enable);

        void showDispatchCostPicker(int maxDispatchCost, int defaultValue);

        void onBizTypeChanged(int bizType);

        void onEstimateResult(boolean estimating, String message);

        /** The estimate for the type; a null order when it failed. */
        void showOrder(OrderInfo order, int bizType);

        boolean isPreviewShown();

        void onRouteChanged(int version, GeoLocation departure, GeoLocation destination);
    }

    interface EstimateData {
        void attachView(EstimateView<EstimateData> view);

        void setRoute(GeoLocation departure, GeoLocation destination, int reward);

        void setDeparture(GeoLocation departure);

        void setDestination(GeoLocation destination);

        void setBizType(int bizType);

        int getSelectedType();

        void setSelectedType(int bizType);

        String getFeeText(int bizType);

        void onCostClicked();

        void setDispatchCost(int dispatchCost);

        void setActive(boolean active);

        void refresh();

        void reset();

        void stop();

        void release();
    }
}
