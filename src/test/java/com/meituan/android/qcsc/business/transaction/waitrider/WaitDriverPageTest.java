package com.meituan.android.qcsc.business.transaction.waitrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.FragmentStateLookup;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.OrderRequestManager;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.cancelorder.OrderCancelledHandler;
import com.meituan.android.qcsc.business.transaction.searchrider.a.CommonSearchDriverPage;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The wait for the driver, as the search page opens it once a driver takes the order. */
@RunWith(RobolectricTestRunner.class)
public class WaitDriverPageTest {

    private QcscHomeActivity home;

    @Before
    public void forgetThePagesOfEarlierTests() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The cancel handler is one per JVM: it keeps the receiver of an earlier test's page.
        ReflectionHelpers.setField(OrderCancelledHandler.getInstance(), "cancelReceiver", null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BeforeTripInfo trip(String json) {
        return GsonHelper.getGson().fromJson(json, BeforeTripInfo.class);
    }

    private WaitDriverPage aDriverTakesTheOrder() {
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
        ReflectionHelpers.<com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter>getField(search, "mapPresenter")
                .onOrderChanged(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2},\"orderDispatch\":{\"dispatchStatus\":1}}"));
        idle();
        Fragment top = home.getHost().getTopFragment();
        assertTrue(String.valueOf(top), top instanceof WaitDriverPage);
        return (WaitDriverPage) top;
    }

    @Test
    public void aTakenOrderOpensTheWaitPageForThatOrder() {
        WaitDriverPage page = aDriverTakesTheOrder();

        assertEquals(PageState.WAIT, FragmentStateLookup.getStateForFragment(page));
        assertEquals("o7", ReflectionHelpers.getField(page, "orderId"));
        assertTrue(page.getView().findViewById(R.id.fragment_wait_driver_info) != null);
        // the search page, gone before this page resumed, stopped only its own poll
        assertTrue(ReflectionHelpers.getField(OrderRequestManager.getInstance(), "pollSubscription") != null);
    }

    @Test
    public void theCardShowsTheDriverOfTheServersAnswer() {
        FakeServer server = new FakeServer();
        server.replies.put("query/order/detail", "{\"code\":0,\"message\":\"\",\"data\":{"
                + "\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2,\"flat\":39.9,\"flng\":116.4},"
                + "\"driver\":{\"orderId\":\"o7\",\"driverName\":\"Wang\",\"plateNumber\":\"A12345\"},\"partnerInfo\":{}}}");
        server.install();
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                return io;
            }
        });
        Schedulers.reset();
        try {
            WaitDriverPage page = aDriverTakesTheOrder();
            io.triggerActions();
            idle();
            assertTrue(server.sent.toString(), server.wasSent("query/order/detail", "orderId=o7"));
            TextView name = (TextView) page.getView().findViewById(AppResources.IdRes.tv_driver_name);
            assertEquals("Wang", name.getText().toString());
        } finally {
            server.uninstall();
        }
    }

    @Test
    public void theDriversArrivalSetsTheTitleAndTheBannersTip() {
        WaitDriverPage page = aDriverTakesTheOrder();
        ChangeDestinationPresenterImpl presenter = ReflectionHelpers.getField(page, "waitPresenter");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":3},"
                + "\"driverLocation\":{\"driverId\":\"d1\",\"latitude\":39.91,\"longitude\":116.41},"
                + "\"driverRemain\":{\"time\":0,\"distance\":0}}"));
        idle();

        Toolbar toolbar = (Toolbar) page.getView().findViewById(R.id.toolbar);
        assertEquals(home.getString(R.string.qcsc_title_wait_drivers_arrive), String.valueOf(toolbar.getTitle()));
        TextView tip = (TextView) page.getView().findViewById(R.id.tv_order_tip);
        assertEquals(home.getString(R.string.qcsc_tips_driver_arrived), tip.getText().toString());
    }

    @Test
    public void anOrderThatTimedOutIsForgotten() {
        WaitDriverPage page = aDriverTakesTheOrder();
        ChangeDestinationPresenterImpl presenter = ReflectionHelpers.getField(page, "waitPresenter");
        OrderCenter.getInstance().setCurrentOrderId("o7");

        presenter.onOrderState(trip("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":8,\"cancelStatus\":3}}"));
        idle();

        assertNull(OrderManager.getInstance().getOrderId());
        // the cancel layer's page: the preview, to order again
        assertTrue(home.getHost().getTopFragment() instanceof MRNPreviewFragment);
    }

    @Test
    public void theCancelPagesNoticeAfterTheRidersCancelHidesThePageAndForgetsTheOrder() {
        WaitDriverPage page = aDriverTakesTheOrder();
        OrderCenter.getInstance().setCurrentOrderId("o7");

        WaitDriverPage.cancelOrder(page, null);
        home.sendBroadcast(new Intent("QCS_C:QCSUserCancelNotification").putExtra("data", "{\"orderId\":\"o7\",\"isPay\":0}"));
        idle();

        assertNull(OrderManager.getInstance().getOrderId());
        assertEquals(android.view.View.GONE, page.getView().getVisibility());
    }

    @Test
    public void onAndroid14TheCancelPagesNoticeStillReachesTheWaitPage() {
        WaitDriverPage page = aDriverTakesTheOrder();
        OrderCenter.getInstance().setCurrentOrderId("o7");

        // Android 14 refuses a receiver registered without saying whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            WaitDriverPage.cancelOrder(page, null);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        home.sendBroadcast(new Intent("QCS_C:QCSUserCancelNotification").putExtra("data", "{\"orderId\":\"o7\",\"isPay\":0}"));
        idle();

        assertNull(OrderManager.getInstance().getOrderId());
    }
}
