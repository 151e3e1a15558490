package com.meituan.android.pay.desk.component.data;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.data.PaymentDesk;
import com.meituan.android.pay.common.payment.data.SerializablePayData;

import java.io.Serializable;

/**
 * The data a desk page is opened with: the desk it shows and the payment selected on it.
 */
public class DeskData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final PaymentDesk desk;

    private LabeledPaymentData selectPayment;

    public DeskData(PaymentDesk desk) {
        this.desk = desk;
    }

    public PaymentDesk getDesk() {
        return desk;
    }

    /** The payment selected on the desk; null when none is. */
    public LabeledPaymentData getSelectPayment() {
        return selectPayment;
    }

    /** Builds the data of a desk (pay data that is no desk gives none) with its selected payment. */
    public static class Builder {
        private SerializablePayData payData;
        private LabeledPaymentData payment;

        public Builder setPayData(SerializablePayData payData) {
            this.payData = payData;
            return this;
        }

        public Builder setPayment(LabeledPaymentData payment) {
            this.payment = payment;
            return this;
        }

        public DeskData build() {
            DeskData data = new DeskData(payData instanceof PaymentDesk ? (PaymentDesk) payData : null);
            data.selectPayment = payment;
            return data;
        }
    }
}
