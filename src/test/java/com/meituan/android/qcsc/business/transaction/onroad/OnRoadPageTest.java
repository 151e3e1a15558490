package com.meituan.android.qcsc.business.transaction.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.OrderRequestManager;
import com.meituan.android.qcsc.business.order.bill.general.BillGeneralFragment;
import com.meituan.android.qcsc.business.order.bill.general.BillGeneralPresenter;
import com.meituan.android.qcsc.business.order.evaluate.ContactDriverActivity;
import com.meituan.android.qcsc.business.order.evaluate.EvaluateActivity;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.a.CommonSearchDriverPage;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter;
import com.meituan.android.qcsc.business.transaction.waitrider.WaitDriverPage;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The trip to the destination, as the wait page opens it once the driver picked the rider up. */
@RunWith(RobolectricTestRunner.class)
public class OnRoadPageTest {

    private QcscHomeActivity home;

    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BeforeTripInfo trip(String json) {
        return GsonHelper.getGson().fromJson(json, BeforeTripInfo.class);
    }

    private OnRoadPage theDriverPicksTheRiderUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        idle();
        home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                "{\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}},"
                        + "\"destination\":{\"displayName\":\"Airport\",\"lat\":40.08,\"lng\":116.58}}"));
        idle();
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MRNPreviewFragment.orderSuccessAction).putExtra("data",
                "{\"data\":{\"orderId\":\"o7\"},\"departure\":{\"name\":\"Gate 1\",\"coordinate\":{\"latitude\":39.9,\"longitude\":116.4}}}"));
        idle();
        CommonSearchDriverPage search = (CommonSearchDriverPage) home.getHost().getTopFragment();
        ReflectionHelpers.<SearchDriverPresenter>getField(search, "mapPresenter")
                .onOrderChanged(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2},\"orderDispatch\":{\"dispatchStatus\":1}}"));
        idle();
        WaitDriverPage wait = (WaitDriverPage) home.getHost().getTopFragment();
        wait.onOrderChanged(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":4}}").orderBase);
        idle();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof OnRoadPage);
        return (OnRoadPage) top;
    }

    @Test
    public void aPickedUpRiderGoesOnToTheOnRoadPageOfTheOrder() {
        OnRoadPage page = theDriverPicksTheRiderUp();

        assertEquals(PageState.DRIVING, FragmentStateLookup.getStateForFragment(page));
        assertEquals("o7", ReflectionHelpers.getField(page, "orderId"));
        assertTrue(page.getView().findViewById(R.id.fragment_driver_info) != null);
        // the wait page, gone before this page resumed, stopped only its own poll
        assertNotNull(ReflectionHelpers.getField(OrderRequestManager.getInstance(), "pollSubscription"));
    }

    @Test
    public void theOrdersFirstTipGoesToTheBanner() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":4},"
                + "\"commonTips\":[\"Fasten your seat belt\",\"second\"]}"));
        idle();

        TextView tip = (TextView) page.getView().findViewById(R.id.tv_order_tip);
        assertEquals("Fasten your seat belt", tip.getText().toString());
    }

    @Test
    public void aFinishedOrderOpensItsEvaluationAndTheHomePage() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":7}}"));
        idle();

        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !EvaluateActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertTrue(started != null);
        assertEquals("o7", started.getStringExtra("extra_order_id"));
        assertTrue(home.getHost().getTopFragment() instanceof MrnHomeFragment);
    }

    @Test
    public void aMovedDestinationIsTakenOnlyWhenItDiffersFromTheLastState() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":4,\"tlat\":40.08,\"tlng\":116.58}}"));
        idle();
        assertNull(ReflectionHelpers.getField(page, "destinationLocation"));

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":4,\"tlat\":40.1,\"tlng\":116.6,"
                + "\"toAddress\":\"Terminal 3\"}}"));
        idle();
        GeoLocation destination = ReflectionHelpers.getField(page, "destinationLocation");
        assertEquals("Terminal 3", destination.name);
        assertEquals(40.1, destination.latitude, 1e-9);
    }

    @Test
    public void anOrderCancelledOnTheWayIsForgotten() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        OrderCenter.getInstance().setCurrentOrderId("o7");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":8,\"cancelStatus\":2}}"));
        idle();

        assertNull(OrderManager.getInstance().getOrderId());
    }

    @Test
    public void aDeliveredOrderWithItsBillOutGoesOnToItsBillPage() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":5,\"payStatus\":1}}"));
        idle();

        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof BillGeneralFragment);
        assertEquals(PageState.PAY, FragmentStateLookup.getStateForFragment(top));
        assertEquals("o7", ReflectionHelpers.getField(top, "orderId"));
        // the price still to pay: the cents of what is left after the prepay
        BillGeneralPresenter bill = ReflectionHelpers.getField(top, "presenter");
        ReflectionHelpers.callInstanceMethod(bill, "onBill", ReflectionHelpers.ClassParameter.from(BillModel.class,
                GsonHelper.getGson().fromJson("{\"orderItem\":{\"status\":5},\"orderExtra\":{\"totalFee\":2000,"
                        + "\"prepayFee\":800,\"prepayStatus\":1,\"prepayAfterFee\":1234}}", BillModel.class)));
        idle();
        assertEquals("12.34", ((TextView) top.getView().findViewById(R.id.tv_bill_really_money)).getText().toString());
    }

    @Test
    public void theBillPagesPhoneIconOpensTheContactDriverPage() {
        OnRoadPage page = theDriverPicksTheRiderUp();
        OnRoadPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":5,\"payStatus\":1}}"));
        idle();
        Fragment top = home.getHost().getTopFragment();
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(top, "presenter"), "onBill", ReflectionHelpers.ClassParameter.from(
                BillModel.class, GsonHelper.getGson().fromJson("{\"orderItem\":{\"status\":5},\"driver\":{}}", BillModel.class)));
        idle();
        // the call button shows a picture to tap
        ImageView phone = top.getView().findViewById(R.id.iv_phone);
        assertTrue(phone.isShown() && phone.getDrawable() != null && phone.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(phone.getWidth() > 0 && phone.getHeight() > 0);

        phone.performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("qcsc://url/cab/contact/driver?orderid=o7", started.getDataString());
        assertEquals(ContactDriverActivity.class.getName(), home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // the page shows its title bar
        ContactDriverActivity contact = Robolectric.buildActivity(ContactDriverActivity.class, started).setup().get();
        assertEquals("联系司机", ((TextView) ((ViewGroup) contact.findViewById(R.id.toolbar)).getChildAt(0)).getText().toString());
    }
}
