package com.meituan.android.pay.desk.component.data;

import com.meituan.android.pay.common.payment.data.PaymentDesk;

import java.io.Serializable;

/**
 * The data a desk page is opened with: the desk it shows.
 */
public class DeskData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final PaymentDesk desk;

    public DeskData(PaymentDesk desk) {
        this.desk = desk;
    }

    public PaymentDesk getDesk() {
        return desk;
    }
}
