/*
 * Tests of MTHalfPageOrderInfoAreaView.updateView with an order of 20 and payments built from
 * label JSON and a reduction. The origin price shows "¥20" with a strikethrough when a label has
 * item_type discount and label_type coupon, and is INVISIBLE otherwise. The final price is the
 * order money less order_max_reduce_money, floored at 0.01.
 */
package com.meituan.android.pay.halfpage.component.home;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.component.bean.precomponent.PreTransInfo;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The half page's order area: the order's price struck through only under a discount label, the
 * price to pay less the payment's reduction, never below 0.01.
 */
@RunWith(RobolectricTestRunner.class)
public class MTHalfPageOrderInfoAreaViewTest {

    private PreTransInfo order;

    @Before
    public void setUp() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        // Every case uses the same order money of 20.
        order = new Gson().fromJson("{\"order_money\":20}", PreTransInfo.class);
    }

    /**
     * labels is spliced in as a raw JSON array, and reduce lands in
     * payment_discount.no_balance_reduce_info.order_max_reduce_money.
     */
    private static MTPayment payment(String labels, float reduce) {
        return new Gson().fromJson("{\"labels\":" + labels + ",\"payment_discount\":{\"no_balance_reduce_info\":"
                + "{\"order_max_reduce_money\":" + reduce + "}}}", MTPayment.class);
    }

    @Test
    public void aDiscountStrikesTheOrderPriceAndTakesTheReductionOff() {
        MTHalfPageOrderInfoAreaView view = new MTHalfPageOrderInfoAreaView(RuntimeEnvironment.getApplication());
        view.updateView(order, payment("[{\"item_type\":\"discount\",\"label_type\":\"coupon\"}]", 5));

        assertEquals(View.VISIBLE, view.originPriceView.getVisibility());
        assertEquals("¥20", view.originPriceView.getText().toString());
        Spanned origin = (Spanned) view.originPriceView.getText();
        // Exactly one StrikethroughSpan covers the origin price.
        assertEquals(1, origin.getSpans(0, origin.length(), StrikethroughSpan.class).length);
        // 20 - 5 = 15, shown without decimals.
        assertEquals("15", view.finalPriceView.getText().toString());
    }

    @Test
    public void withoutADiscountLabelTheOrderPriceHidesAndThePriceStopsAtACent() {
        MTHalfPageOrderInfoAreaView view = new MTHalfPageOrderInfoAreaView(RuntimeEnvironment.getApplication());
        // A reward label does not show the origin price, and 20 - 0 = 20.
        view.updateView(order, payment("[{\"item_type\":\"reward\",\"label_type\":\"coupon\"}]", 0));
        assertEquals(View.INVISIBLE, view.originPriceView.getVisibility());
        assertEquals("20", view.finalPriceView.getText().toString());

        // A discount label of type total does not count either. 20 - 25 = -5 is floored to "0.01".
        view.updateView(order, payment("[{\"item_type\":\"discount\",\"label_type\":\"total\"}]", 25));
        // Runs whatever was posted to the main looper within a second before the checks read the
        // views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view.originPriceView.getVisibility());
        assertEquals("0.01", view.finalPriceView.getText().toString());
    }
}
