/*
 * Shows a payment's labels in its change list row only when the payment's status is 0 or 2 and it
 * has labels; in every other case the container is set to GONE and takes no space.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.android.pay.common.payment.data.IPaymentStatus;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;

public class MTHalfPagePaymentChangeLabel extends PayLabelContainer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTHalfPagePaymentChangeLabel(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 支付方式本身的查询结果
     * <p>
     * 这一步只处理支付方式本身的信息
     */
    public void setIBankcardData(Payment2 iBankcardData) {
        boolean isAvailable = isEnabledStatus(iBankcardData);
        // A payment with status 1, for example, hides its labels even when it has some; showLabels
        // runs before the container becomes visible, so it appears already filled.
        if (isAvailable && !CollectionUtils.isEmpty(iBankcardData.getLabels())) {
            showLabels(iBankcardData.getLabels());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private boolean isEnabledStatus(IPaymentStatus iBankcardData) {
        return iBankcardData.getStatus() == 0 || iBankcardData.getStatus() == 2;
    }
}
