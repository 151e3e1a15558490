package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.order.OrderInfo;

/**
 * Keeps the route, the reward and the picked car type of the biz type list and asks for their
 * estimate. No estimate service is in the build, so an estimate asked for ends as failed (the list
 * then offers its retry), on the main thread the way a request's answer would come.
 */
public class BizTypeController implements EstimatePresenter.EstimateData {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EstimatePresenter.EstimateView<EstimatePresenter.EstimateData> view;
    private GeoLocation departure;
    private GeoLocation destination;
    private int reward;
    private int selectedType = BizType.BIZ_TYPE_FAST.getValue();
    private int dispatchCost;
    private boolean active = true;
    private OrderInfo order;
    private Runnable pending;

    @Override
    public void attachView(EstimatePresenter.EstimateView<EstimatePresenter.EstimateData> view) {
        this.view = view;
    }

    @Override
    public void setRoute(GeoLocation departure, GeoLocation destination, int reward) {
        this.reward = reward;
        boolean changed = this.departure != departure || this.destination != destination;
        this.departure = departure;
        this.destination = destination;
        if (changed && view != null) {
            view.onRouteChanged(selectedType, departure, destination);
        }
    }

    @Override
    public void setDeparture(GeoLocation departure) {
        setRoute(departure, destination, reward);
    }

    @Override
    public void setDestination(GeoLocation destination) {
        setRoute(departure, destination, reward);
    }

    /** The type for the new route: the estimate is asked again. */
    @Override
    public void setBizType(int bizType) {
        selectedType = bizType;
        refresh();
    }

    @Override
    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void setSelectedType(int bizType) {
        if (selectedType == bizType) {
            return;
        }
        selectedType = bizType;
        if (view != null) {
            view.onBizTypeChanged(bizType);
        }
    }

    /** The fee tip of the fast car's estimate (which the fast and the both-types choices use). */
    @Override
    public String getFeeText(int bizType) {
        if (order == null || order.estimate == null || order.estimate.kuaiEstimate == null
                || bizType == BizType.BIZ_TYPE_TAXI.getValue()) {
            return null;
        }
        return order.estimate.kuaiEstimate.privilegeMaxTips;
    }

    /** The dispatch cost can be raised up to the estimate's dispatch fee (in yuan). */
    @Override
    public void onCostClicked() {
        if (view == null || order == null || order.estimate == null || order.estimate.kuaiEstimate == null) {
            return;
        }
        int max = order.estimate.kuaiEstimate.dispatchFee / 100;
        if (max > 0) {
            view.showDispatchCostPicker(max, dispatchCost);
        }
    }

    @Override
    public void setDispatchCost(int dispatchCost) {
        this.dispatchCost = dispatchCost;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void refresh() {
        if (!active || view == null || departure == null || destination == null) {
            return;
        }
        stop();
        view.onEstimateResult(true, null);
        final int bizType = selectedType;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                order = null;
                if (view != null) {
                    view.onEstimateResult(false, null);
                    view.showOrder(null, bizType);
                }
            }
        };
        handler.post(pending);
    }

    @Override
    public void reset() {
        order = null;
        dispatchCost = 0;
    }

    @Override
    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    @Override
    public void release() {
        stop();
        view = null;
    }
}
