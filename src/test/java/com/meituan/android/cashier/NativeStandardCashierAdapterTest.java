package com.meituan.android.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.fragment.MTCashierFragment;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native standard cashier as the cashier screen gets it, from a router answer of its type:
 * its request's error leaves the screen on its error view, unpaid; an answer with the cashier data
 * shows the standard cashier page with its payments, whose pay button only sends the pay.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeStandardCashierAdapterTest {

    private ActivityController<MTCashierActivity> controller;
    private MTCashierActivity page;
    private NativeStandardCashierAdapter cashier;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        controller = Robolectric.buildActivity(MTCashierActivity.class, intent).create();
        page = controller.get();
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

    private Cashier answer(String payments) {
        return new Gson().fromJson("{\"tradeno\":\"T5\",\"order_name\":\"Ride\",\"total_fee\":12.5,"
                + "\"payments\":[" + payments + "]}", Cashier.class);
    }

    private View shown() {
        controller.start();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof MTCashierFragment);
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        return fragment.getView();
    }

    @Test
    public void anAnswerShowsThePageWithItsPaymentsAndAPayButtonThatPaysNothingByItself() {
        Cashier data = answer("{\"pay_type\":\"wxpay\",\"name\":\"WeChat\",\"status\":0},"
                + "{\"pay_type\":\"alipay\",\"name\":\"Alipay\",\"status\":1,\"status_info\":\"Unavailable\"}");
        cashier.onSuccess(NativeStandardCashierAdapter.REQUEST_CODE_DISPATCHER, data);

        View view = shown();
        assertEquals(data, cashier.getCashier());
        LinearLayout list = view.findViewById(R.id.layout_cashier_pay_type);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PaymentView) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.payment_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("WeChat", "Alipay"), names);
        Button pay = view.findViewById(R.id.btn_cashier_pay_confirm);
        assertTrue(pay.isEnabled());
        assertTrue(pay.getText().toString().startsWith("确认支付"));

        pay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void anAnswerWithoutAUsablePaymentDisablesThePayButton() {
        cashier.onSuccess(NativeStandardCashierAdapter.REQUEST_CODE_DISPATCHER,
                answer("{\"pay_type\":\"alipay\",\"name\":\"Alipay\",\"status\":1}"));

        assertFalse(shown().findViewById(R.id.btn_cashier_pay_confirm).isEnabled());
        assertFalse(page.isFinishing());
    }
}
