package com.meituan.android.qcsc.business.bizmodule.home.preview.price;

import android.content.Context;

import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizType;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz.BizTypeViewHolder;
import com.meituan.android.qcsc.business.model.order.EstimateRouteDetail;

/**
 * The route line under the biz type list: the estimate's distance and time of the trip, for the
 * car types that drive the estimated route (all but the taxi, whose meter sets the price); the
 * route gives metres and seconds.
 */
public class PreviewHelper {
    private final Context context;
    private BizTypeViewHolder viewHolder;
    private EstimateRouteDetail route;
    private String estimateId;
    private int bizType = BizType.BIZ_TYPE_UNKNOWN.getValue();

    public PreviewHelper(Context context, BizTypeViewHolder viewHolder) {
        this.context = context;
        this.viewHolder = viewHolder;
    }

    public void setRoute(EstimateRouteDetail route) {
        this.route = route;
    }

    /** The estimate the price belongs to; the route shows only with one. */
    public void setPrice(String estimateId, String extra) {
        this.estimateId = estimateId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
        update();
    }

    public void update() {
        if (viewHolder == null) {
            return;
        }
        if (route == null || estimateId == null || bizType == BizType.BIZ_TYPE_TAXI.getValue()) {
            viewHolder.setRouteText(null);
            return;
        }
        viewHolder.setRouteText(context.getString(com.meituan.android.qcsc.business.R.string.qcsc_biz_type_route,
                String.valueOf(Math.round(route.distance / 100) / 10f), (int) Math.ceil(route.duration / 60f)));
    }

    public void release() {
        viewHolder = null;
    }
}
