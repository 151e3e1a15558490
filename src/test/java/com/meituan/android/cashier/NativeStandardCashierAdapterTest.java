package com.meituan.android.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The native standard cashier as the cashier screen gets it, from a router answer of its type:
 * its request's error leaves the screen on its error view, unpaid; an answer with the cashier data
 * has no page to show it yet and fails the payment, never reporting it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeStandardCashierAdapterTest {

    private MTCashierActivity page;
    private NativeStandardCashierAdapter cashier;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        CashierRouterInfo answer = new CashierRouterInfo();
        answer.setProductType("native_standard_cashier");
        page.onSuccess(MTCashierActivity.REQUEST_CODE_CASHIER_ROUTER, answer);
        assertTrue(page.getCashier() instanceof NativeStandardCashierAdapter);
        cashier = (NativeStandardCashierAdapter) page.getCashier();
    }

    @Test
    public void itsRequestErrorLeavesTheScreenOnTheErrorViewUnpaid() {
        cashier.onError(NativeStandardCashierAdapter.REQUEST_CODE_DISPATCHER, new IOException("no server"));

        assertNotNull(page.errorView.getParent());
        assertFalse(page.isFinishing());
    }

    @Test
    public void anAnswerWithoutAPageFailsThePayment() {
        Cashier data = new Cashier();
        cashier.onSuccess(NativeStandardCashierAdapter.REQUEST_CODE_DISPATCHER, data);

        assertEquals(data, cashier.getCashier());
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(MTCashierActivity.VALUE_FAIL, result.getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals(0, result.getIntExtra(MTCashierActivity.KEY_RESULT, -1));
    }
}
