/*
 * Checks PaymentViewStatus.initFromPayment on a BasePaymentView before and after a payment is
 * bound. PayConfig gets a WalletProvider over the application before each test. The payment comes
 * from JSON through Gson, is bound to the row and marked selected, and then each field of the
 * record is compared.
 */
package com.meituan.android.cashier.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The state record of a payment row: pay mode and bank type of the payment, "-999" when it has none,
 * selected and folded as "1"/"0"; a row without a payment gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewStatusTest {

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aRowsPaymentGivesItsStateRecord() {
        BasePaymentView row = new BasePaymentView(RuntimeEnvironment.getApplication());
        // A row with no payment bound yields null rather than an empty record.
        assertNull(PaymentViewStatus.initFromPayment(row));

        // The JSON sets payType, pay_type_unique_key, status 0 and folded true, but has no bank
        // type.
        MTPayment payment = new Gson().fromJson("{\"payType\":\"bankpay\",\"pay_type_unique_key\":\"bankpay_1\","
                + "\"status\":0,\"folded\":true}", MTPayment.class);
        row.bind(payment);
        row.updateSelected(payment);
        PaymentViewStatus status = PaymentViewStatus.initFromPayment(row);
        assertEquals("bankpay_1", status.getPayMode());
        // The payment has no bank type, so the record falls back to "-999".
        assertEquals("-999", status.getBankTypeId());
        assertEquals("bankpay", status.getPayType());
        assertEquals("1", status.getIsSelected());
        // folded true becomes "1". The selected flag, set by updateSelected with the same payment,
        // also reads "1".
        assertEquals("1", status.getIsFolded());
    }
}
