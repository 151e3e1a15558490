/*
 * Drives PayResultHandler on a cashier screen built by create() from a launch URI. Its params are
 * wrapped in NewCashierParams. The PayPageCallback records every call in order into calls, so each
 * test compares the whole list as a string. getPayType always answers "bankpay", and
 * isInterruptEnabled records itself and answers true. The second test also sets the pop data, then
 * plays the order-query answers through onRequestSucc with the query request code.
 */
package com.meituan.android.cashier.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.cashier.model.bean.OrderResult;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel payment's failure on the cashier screen: another channel's cancel is retried and its
 * failure shown, and an order answer without a result shows that failure and asks for the
 * interrupt pop-up of the chosen payment; a paid answer only ends the loading.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultHandlerTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private MTCashierActivity page;
    private PayResultHandler handler;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T6&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        handler = new PayResultHandler(page, new NewCashierParams(page.getCashierParams()), new PayPageCallback() {
            @Override
            public void showMessage(String message) {
                calls.add("message " + message);
            }

            @Override
            public void dismissLoading() {
                calls.add("dismiss");
            }

            @Override
            public void retryPay() {
                calls.add("retry");
            }

            @Override
            public String getPayType() {
                return "bankpay";
            }

            @Override
            public boolean isInterruptEnabled() {
                calls.add("interrupt");
                return true;
            }
        });
    }

    /**
     * Builds a failure holding only a message; that message later shows up as "message declined".
     */
    private static PayFailInfo failInfo(String message) {
        PayFailInfo info = new PayFailInfo();
        info.setMsg(message);
        return info;
    }

    @Test
    public void anotherChannelsCancelIsRetriedAndItsFailureShown() {
        // An empty pay type is refused (false) and records nothing. "bankpay" with -1 is taken
        // (true) and records only "retry".
        assertFalse(handler.handlePayFail("", -1, null));
        assertTrue(handler.handlePayFail("bankpay", -1, null));
        // A finished "bankpay" payment with status 0 passes the failure's message to showMessage.
        handler.onPayFinished("bankpay", 0, failInfo("declined"));
        assertEquals("[retry, message declined]", calls.toString());
    }

    @Test
    public void anOrderWithoutResultShowsTheFailureAndAsksForTheInterruptPop() {
        // The pop bean has scene interruptPay, and the cashier lists bankpay with
        // support_interrupt true. Together they make the interrupt pop-up possible for the current
        // pay type.
        handler.setPopData(GsonUtils2.getGson().fromJson("{\"pop_scene\":\"interruptPay\",\"pop_detail_info\":{}}", CashierPopWindowBean.class),
                GsonUtils2.getGson().fromJson("{\"payments\":[{\"pay_type\":\"bankpay\",\"support_interrupt\":true}]}", Cashier.class));
        handler.handlePayFail("bankpay", 0, failInfo("declined"));
        // An order answer of "{}" has no result. It leads to the failure message, the interrupt
        // check, a showing dialog and interruptShown set to true.
        handler.onRequestSucc(PayResultHandler.REQUEST_CODE_QUERY_ORDER, GsonUtils2.getGson().fromJson("{}", OrderResult.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("[message declined, interrupt]", calls.toString());
        assertTrue(handler.interruptShown);

        // With the list cleared, an answer with "result" true records only "dismiss": no message
        // and no interrupt check.
        calls.clear();
        handler.onRequestSucc(PayResultHandler.REQUEST_CODE_QUERY_ORDER, GsonUtils2.getGson().fromJson("{\"result\":true}", OrderResult.class));
        assertEquals("[dismiss]", calls.toString());
    }
}
