package com.meituan.android.pay.common.selectdialog;

import com.meituan.android.pay.common.payment.bean.MTPayment;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Meituan Pay payments that the half page's payment list shows.
 */
public interface PaymentListPage extends Serializable {

    List<MTPayment> getMtPaymentList();

    /** The title of the list's dialog. */
    String getPageTitle();
}
