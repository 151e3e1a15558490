package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

import android.content.Context;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;

/**
 * The bottom of the biz type list: the dispatch cost entry, shown while the list is on screen for
 * a type the fast car serves (fast, or both at once) and no estimate is running, and whether the
 * trip is paid by the user's enterprise (the enterprise payment with a checked enterprise).
 */
public class PreviewPresenter {
    private final View.OnClickListener costClickListener;
    private View costItem;
    private int paymentType;
    private int bizType = BizType.BIZ_TYPE_UNKNOWN.getValue();
    private boolean enabled = true;
    private boolean selected;
    private boolean estimating;

    public PreviewPresenter(Context context, BizTypeViewHolder viewHolder, View.OnClickListener costClickListener) {
        this.costClickListener = costClickListener;
    }

    public void bind(View root) {
        costItem = root.findViewById(R.id.qcsc_biz_type_bottom_cost_item);
        costItem.setOnClickListener(costClickListener);
        refresh();
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isBizTypeSelected() {
        return paymentType == StaffBindInfo.ATTRIBUTE_ENTERPRISE && EnterpriseManager.getInstance().isSucceeded();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    public void setEstimating(boolean estimating) {
        this.estimating = estimating;
        refresh();
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
        refresh();
    }

    public void selectBizType(int bizType) {
        setBizType(bizType);
    }

    public int getBizType() {
        return bizType;
    }

    public void refresh() {
        if (costItem == null) {
            return;
        }
        boolean fast = bizType == BizType.BIZ_TYPE_FAST.getValue() || bizType == BizType.BIZ_TYPE_ALL.getValue();
        costItem.setVisibility(selected && fast ? View.VISIBLE : View.GONE);
        costItem.setEnabled(enabled && !estimating);
    }

    public void release() {
        if (costItem != null) {
            costItem.setOnClickListener(null);
            costItem = null;
        }
    }
}
