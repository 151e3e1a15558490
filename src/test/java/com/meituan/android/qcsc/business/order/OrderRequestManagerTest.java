/*
 * Checks that a failed poll reaches the callback's onFailure and that polling goes on. RxJava's io
 * scheduler is swapped for a test scheduler so time is moved by hand. A fake server answers the
 * order-state path once a reply is registered.
 */
package com.meituan.android.qcsc.business.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.error.NetworkError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The poll of the order's state on the pages that wait for a driver. */
@RunWith(RobolectricTestRunner.class)
public class OrderRequestManagerTest {

    private final FakeServer server = new FakeServer();

    @After
    public void tearDown() {
        // The manager is a singleton, so it is stopped here and the fake server removed, leaving
        // neither to later tests.
        OrderRequestManager.getInstance().stop();
        server.uninstall();
    }

    @Test
    public void aFailedRequestIsReportedAndTheNextTickPollsAgain() {
        server.install();
        final TestScheduler clock = new TestScheduler();
        // RxJava refuses a second schedulers hook, so the plugins are reset first.
        // Schedulers.reset then makes Schedulers.io() return the test scheduler.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                return clock;
            }
        });
        Schedulers.reset();
        ApiManager.getInstance().clearCache();
        final List<String> heard = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        OrderRequestManager.getInstance().fetchOrder("o7", page, new RequestCallback<BeforeTripInfo>(page) {
            @Override
            public void onSuccess(BeforeTripInfo info) {
                heard.add("state " + info.orderBase.orderId);
            }

            @Override
            public void onFailure(NetworkError error) {
                heard.add("failure");
            }
        });
        // Running due actions makes the first request. No reply is registered for the poll path
        // yet, so it fails, and idling the main looper delivers the failure.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure]", heard.toString());

        server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH,
                "{\"code\":0,\"message\":\"\",\"data\":{\"orderBase\":{\"orderId\":\"o7\",\"orderStatus\":2}}}");
        // Five virtual seconds bring the next tick, which now gets the registered reply and
        // reports the order's id.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure, state o7]", heard.toString());
    }
}
