package com.meituan.android.qcsc.business.order.reinstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.alita.AlitaEngine;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.transaction.onroad.OnRoadPage;
import com.meituan.android.qcsc.business.transaction.searchrider.a.CommonSearchDriverPage;
import com.meituan.android.qcsc.business.transaction.waitrider.WaitDriverPage;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * A signed-in rider with a ride under way opens the home screen by the order's link: the home
 * page asks the order service for the unfinished order and the page of its status shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReinstateControllerTest {

    private static final String HOME_POPUP = "alita_qcsc-advertisement-homepagepopup";

    private final FakeServer server = new FakeServer();
    private final List<Object> heard = new ArrayList<>();
    /** The io scheduler: requests run when the test lets them, and the pages' polls do not spin. */
    private final TestScheduler io = new TestScheduler();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(UserCenter.class, "instance", null);
        server.install();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                return io;
            }
        });
        Schedulers.reset();
        User user = new User();
        user.id = 42;
        user.token = "token";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        AlitaEngine.getInstance().register(HOME_POPUP, (bizName, event) -> {
            heard.add(event.get("bid"));
            return null;
        });
    }

    @After
    public void tearDown() {
        AlitaEngine.getInstance().unregister(HOME_POPUP);
        server.uninstall();
    }

    private static Intent orderLink() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/cab/home?originPath=/cab/order&orderId=o7"));
    }

    private void answer(String data) {
        server.replies.put(IOrderService.CHECK_DONE_PATH, "{\"code\":0,\"message\":\"\",\"data\":" + data + "}");
    }

    private void poll(String trip) {
        server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH, "{\"code\":0,\"message\":\"\",\"data\":" + trip + "}");
    }

    private static String order(int status) {
        return "{\"userBill\":{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":" + status + ",\"cityId\":1}}}";
    }

    private Fragment top(QcscHomeActivity home) {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            io.triggerActions();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home.getHost().getTopFragment();
    }

    @Test
    public void aConfirmedOrderShowsItsWaitPageWithItsDriverAndOnceDrivingItsOnRoadPage() {
        answer(order(2));
        server.replies.put("query/order/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2},"
                + "\"driver\":{\"orderId\":\"o7\",\"driverName\":\"Wang\"},\"partnerInfo\":{}}}");
        ActivityController<QcscHomeActivity> controller = Robolectric.buildActivity(QcscHomeActivity.class, orderLink()).setup();

        Fragment wait = top(controller.get());
        assertTrue(String.valueOf(wait), wait instanceof WaitDriverPage);
        assertEquals("o7", ReflectionHelpers.getField(wait, "orderId"));
        assertEquals("Wang", ((TextView) wait.getView().findViewById(AppResources.IdRes.tv_driver_name)).getText().toString());
        assertTrue(server.wasSent(IOrderService.CHECK_DONE_PATH, "orderId=o7"));

        answer(order(4));
        controller.newIntent(orderLink());

        Fragment onRoad = top(controller.get());
        assertTrue(String.valueOf(onRoad), onRoad instanceof OnRoadPage);
        assertEquals("o7", ReflectionHelpers.getField(onRoad, "orderId"));
        assertTrue(server.wasSent("iapp/v2/conf/citySetting", "cityId=1"));
        assertTrue(String.valueOf(heard), !heard.contains("b_qcs_check_done_no_order"));
    }

    @Test
    public void aSearchingOrderMovesToItsWaitPageOnceADriverTakesIt() {
        answer(order(1));
        poll("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":1}}");
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class, orderLink()).setup().get();
        assertTrue(top(home) instanceof CommonSearchDriverPage);

        poll("{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2},\"orderDispatch\":{\"dispatchStatus\":1}}");
        io.advanceTimeBy(5, TimeUnit.SECONDS);
        Fragment wait = top(home);
        assertTrue(String.valueOf(wait), wait instanceof WaitDriverPage);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anOrderPassedToAnotherDriverIsCheckedAgainAndAFailedCheckOffersToRetry() {
        answer(order(2));
        ActivityController<QcscHomeActivity> controller = Robolectric.buildActivity(QcscHomeActivity.class, orderLink()).setup();
        assertTrue(top(controller.get()) instanceof WaitDriverPage);

        // The wait page's poll hears the order cancelled and passed on (reassign status 2); the
        // check of the unfinished order that follows a second later fails.
        server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH,
                "{\"code\":0,\"message\":\"\",\"data\":{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":8,\"reassignStatus\":2}}}");
        server.replies.put(IOrderService.CHECK_DONE_PATH, "{\"code\":500,\"message\":\"\",\"data\":null}");
        server.sent.clear();
        io.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        top(controller.get());

        assertTrue(server.wasSent(IOrderService.CHECK_DONE_PATH, ""));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(retry), retry instanceof SimpleDialog && retry.isShowing());
        String netError = RuntimeEnvironment.getApplication().getString(AppResources.StringRes2.qcsc_library_net_error);
        assertTrue(shows(retry.getWindow().getDecorView(), netError));
        assertTrue(shows(retry.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void aFailedCheckOfTheHomePageShowsItsErrorAndTheHomePageStays() {
        server.replies.put(IOrderService.CHECK_DONE_PATH, "{\"code\":500,\"message\":\"\",\"data\":null}");
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class, orderLink()).setup().get();

        Fragment page = top(home);
        assertTrue(String.valueOf(page), page instanceof MrnHomeFragment);
        assertTrue(server.wasSent(IOrderService.CHECK_DONE_PATH, "orderId=o7"));
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(AppResources.StringRes2.qcsc_reinstate_order_error)));
    }

    @Test
    public void anAnswerWithoutAnOrderReportsNoneAndTheHomePageStays() {
        answer("{}");
        ActivityController<QcscHomeActivity> controller = Robolectric.buildActivity(QcscHomeActivity.class, orderLink()).setup();

        Fragment page = top(controller.get());
        assertTrue(String.valueOf(page), page instanceof MrnHomeFragment);
        assertTrue(String.valueOf(heard), heard.contains("b_qcs_check_done_no_order"));
    }
}
