package com.meituan.android.pay.desk.payment.report;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.payment.bean.standarddesk.StandardDeskBean;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;

import java.util.List;

/**
 * Reports which payments the desk's payment area shows, as a custom event (its name a guess: no file
 * names it): their pay types in order, joined by commas, "-999" for none.
 */
public final class PaymentReport {
    public static final String ACTION_PAYMENT_AREA = "paybiz_desk_payment_area";

    private PaymentReport() {
    }

    public static void report(StandardDeskBean deskData) {
        StringBuilder payTypes = new StringBuilder();
        List<MTPayment> payments = deskData == null ? null : deskData.getRecommendPayment();
        if (payments != null) {
            for (MTPayment payment : payments) {
                if (payment != null) {
                    if (payTypes.length() > 0) {
                        payTypes.append(',');
                    }
                    payTypes.append(payment.getPayType());
                }
            }
        }
        PayAnalytics.logCustom(ACTION_PAYMENT_AREA, new BaseAnalyseReporter.AnalyseParamBuilder()
                .put("pay_types", payTypes.length() > 0 ? payTypes.toString() : "-999")
                .build());
    }
}
