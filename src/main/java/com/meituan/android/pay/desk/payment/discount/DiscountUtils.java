package com.meituan.android.pay.desk.payment.discount;

import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.utils.PromotionUtils;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * Sums of the promotion labels of a payment.
 */
public final class DiscountUtils {

    private DiscountUtils() {
    }

    /**
     * The amount the switched-on discount labels take off (a "total" label counts no more), as
     * money text with two decimals: "0.00" without labels.
     */
    public static String getTotalDiscount(List<PayLabel> payLabels) {
        BigDecimal total = BigDecimalUtils.toBigDecimal("0.00");
        if (!CollectionUtils.isEmpty(payLabels)) {
            for (PayLabel payLabel : payLabels) {
                if (PromotionUtils.isLabelSwitchOn(payLabel) && PromotionUtils.isDiscountItem(payLabel)) {
                    total = BigDecimalUtils.add(total, payLabel.getDiscount());
                }
            }
        }
        return String.format(Locale.US, "%.2f", total);
    }
}
