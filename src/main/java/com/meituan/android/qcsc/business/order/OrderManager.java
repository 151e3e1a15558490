package com.meituan.android.qcsc.business.order;

import com.meituan.android.qcsc.business.model.location.InaccuracyTips;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;

/**
 * The current order as the pages read it: the id, status, request ids and tips come from
 * OrderCenter; the end point, extra info and sub-destinations are kept here.
 */
public class OrderManager {
    public static final OrderManager INSTANCE = new OrderManager();

    public int startOriginPlaceSource;
    public String endPoint;
    public String extraInfo;
    public String subDestinationsInfo;
    public String departureId;
    public String destinationId;
    public String searchSource;

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return OrderCenter.getInstance().getCurrentOrderId();
    }

    public ApiOrderStatus getOrderStatus() {
        ApiOrderStatus status = OrderCenter.getInstance().getOrderStatus();
        return status == null ? ApiOrderStatus.UNKNOWN : status;
    }

    public String getStartRequestId() {
        return OrderCenter.getInstance().departureRequestId;
    }

    public String getEndRequestId() {
        return OrderCenter.getInstance().destinationRequestId;
    }

    public InaccuracyTips getInaccuracyLocationTips() {
        return OrderCenter.getInstance().locationInfo;
    }

    public int getStartOriginPlaceSource() {
        return startOriginPlaceSource;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getSubDestinationsInfo() {
        return subDestinationsInfo;
    }

    public void setDepartureId(String departureId) {
        this.departureId = departureId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }
}
