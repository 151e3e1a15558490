package com.meituan.android.qcsc.business.order.bill.anomaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The bill of an order whose fee is in dispute. No layer or link of the program opens it (no
 * page state names an anomaly bill), so it is put on the home screen here with the arguments it
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAnomalyFragmentTest {

    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillAnomalyFragment show(String bill) {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        idle();
        BillAnomalyFragment page = BillAnomalyFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("extra_order_id", "a1");
        args.putInt("extra_abn_id", 31);
        page.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        BillAnomalyPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        ReflectionHelpers.callInstanceMethod(presenter, "onBill", ReflectionHelpers.ClassParameter.from(BillModel.class,
                GsonHelper.getGson().fromJson(bill, BillModel.class)));
        idle();
        return page;
    }

    private static TextView text(BillAnomalyFragment page, int id) {
        return (TextView) page.getView().findViewById(id);
    }

    @Test
    public void aLoadedBillShowsWhatIsLeftToPayWithItsCouponAndThePayButton() {
        BillAnomalyFragment page = show("{\"orderItem\":{\"status\":5,\"tipText\":\"The route was longer\",\"cancelTipFlag\":1},"
                + "\"orderExtra\":{\"totalFee\":3000,\"reallyMoney\":2550,\"extraFee1\":500,\"coupons\":[{\"amount\":450}]}}");

        assertEquals("25.50", text(page, R.id.tv_bill_total_money).getText().toString());
        assertEquals("The route was longer", text(page, R.id.tv_header_content).getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.btn_right).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.btn_left).getVisibility());
        // the total with its extra fee, then the coupon's line
        ViewGroup list = (ViewGroup) page.getView().findViewById(R.id.ll_list);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
    }

    @Test
    public void aBillTheEnterprisePaysShowsItsRiskAndNoCoupon() {
        BillAnomalyFragment page = show("{\"orderItem\":{\"status\":5,\"enterpriseFlag\":1,\"enterpriseText\":\"Over the budget\"},"
                + "\"orderExtra\":{\"totalFee\":3000,\"reallyMoney\":3000,\"coupons\":[{\"amount\":450}]}}");

        assertEquals("Over the budget", text(page, R.id.tv_enterprise_risk).getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_cancel).getVisibility());
        ViewGroup list = (ViewGroup) page.getView().findViewById(R.id.ll_list);
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
    }

    @Test
    public void payingHandsTheOrderToThePayment() {
        BillAnomalyFragment page = show("{\"orderItem\":{\"status\":5},\"orderExtra\":{\"totalFee\":3000,\"reallyMoney\":3000}}");

        page.getView().findViewById(R.id.btn_right).performClick();
        idle();

        assertEquals("a1", OrderCenter.getInstance().getCurrentOrderId());
        assertFalse(page.getView().findViewById(R.id.btn_right).isEnabled());
    }

    @Test
    public void aFailedReloadOfALoadedBillShowsTheBillAgain() throws Exception {
        BillAnomalyFragment page = show("{\"orderItem\":{\"status\":5},\"orderExtra\":{\"totalFee\":3000,\"reallyMoney\":3000}}");
        BillAnomalyPresenter presenter = ReflectionHelpers.getField(page, "presenter");

        // a reload shows the loading state; without the server its request fails
        presenter.reload();
        for (int i = 0; i < 100 && page.getView().findViewById(R.id.ll_bill_content).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }

        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_bill_content).getVisibility());
        assertEquals("30.00", text(page, R.id.tv_bill_total_money).getText().toString());
    }
}
