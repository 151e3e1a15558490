package com.meituan.android.qcsc.business.lockscreen.ui.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.qcsc.business.order.model.trip.DriverLocation;
import com.meituan.android.qcsc.business.lockscreen.ui.LockScreenActivity;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPickupFragmentTest {

    /** A poll answer's order on its way, with a route to the pick-up. */
    private static final String ROUTE_TO_PICKUP = "\"orderBase\":{\"orderId\":\"order-1\",\"orderStatus\":2,\"serviceStarted\":1,\"flat\":39.95,\"flng\":116.45},"
            + "\"pathNav\":{\"locations\":[{\"latitude\":39.9,\"longitude\":116.4},{\"latitude\":39.95,\"longitude\":116.45}]}";

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        LockScreenManager.instance = null;
        KeyguardManager keyguardManager = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        Shadows.shadowOf(keyguardManager).setIsKeyguardSecure(true);
    }

    @After
    public void tearDown() {
        LockScreenManager.instance = null;
    }

    @Test
    public void aPickupLockScreenShowsTheCarThatIsComing() {
        LockScreenPickupFragment fragment = openPickup();
        assertNotNull(fragment);
        assertEquals("White • Sedan", fragment.carInfoView.getText().toString());
        assertEquals("A12345", fragment.plateView.getText().toString());
    }

    @Test
    public void aCarWithoutItsOwnPictureKeepsTheFastCarAsItMoves() {
        LockScreenPickupFragment fragment = openPickup();
        DriverLocation location = new DriverLocation();
        location.latitude = 39.9;
        location.longitude = 116.4;
        fragment.updateDriverMarker(null, location);
        location.latitude = 39.91;
        fragment.updateDriverMarker(null, location);
        assertNotNull(fragment.driverMarker.marker.getIcon().getBitmap());
    }

    @Test
    public void aRouteWithoutAPollConfigSpreadsTheCarsMovesOverTheDefaultTenSeconds() {
        LockScreenPickupFragment fragment = openPickup();
        fragment.updatePollInterval(null);
        assertEquals(10000, fragment.mapController.duration);
    }

    @Test
    public void aRouteToThePickupWithoutACarTrackShowsTheCarAtTheRouteStart() {
        FakeServer server = new FakeServer();
        server.install();
        // the poll answers a route to the pick-up and no car track
        server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH, "{\"code\":0,\"message\":\"\",\"data\":{" + ROUTE_TO_PICKUP + "}}");
        try {
            ActivityController<LockScreenActivity> controller = pickup().create().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            LockScreenPickupFragment fragment = pickupOf(controller.get());
            assertEquals(new LatLng(39.9, 116.4), fragment.driverMarker.marker.getPosition());
            // back on the lock screen the cached answer is applied again before polling restarts
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new LatLng(39.9, 116.4), fragment.driverMarker.marker.getPosition());
            controller.pause().stop().destroy();
        } finally {
            server.uninstall();
        }
    }

    @Test
    public void theLockScreenShownAgainMovesTheCarAlongALaterTrackAndLeavesNoCarMoverBehind() throws Exception {
        FakeServer server = new FakeServer();
        server.install();
        server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH, "{\"code\":0,\"message\":\"\",\"data\":{" + ROUTE_TO_PICKUP + "}}");
        try {
            List<Thread> before = carMovers();
            ActivityController<LockScreenActivity> controller = pickup().create().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            LockScreenPickupFragment fragment = pickupOf(controller.get());
            // with the car at the route's start, the car mover waits for the next route
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && !carMovers().stream().anyMatch(t -> !before.contains(t) && t.getState() == Thread.State.WAITING); ) {
                Thread.sleep(10);
            }
            // the screen goes off and on again before the waiting mover can wake (its lock is held meanwhile);
            // the poll then answers with the car's track
            server.replies.put(IOrderService.POLLING_ORDER_STATE_IAPP_PATH, "{\"code\":0,\"message\":\"\",\"data\":{" + ROUTE_TO_PICKUP
                    + ",\"hisLocus\":{\"locations\":[{\"latitude\":39.901,\"longitude\":116.401,\"timestamp\":1000},"
                    + "{\"latitude\":39.902,\"longitude\":116.402,\"timestamp\":2000}]}}}");
            synchronized (fragment.mapController) {
                controller.pause().resume();
            }
            // the car takes the default poll interval, 10 seconds, to go along the track
            LatLng trackEnd = new LatLng(39.902, 116.402);
            for (long end = System.currentTimeMillis() + 15000; !trackEnd.equals(fragment.driverMarker.marker.getPosition())
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(trackEnd, fragment.driverMarker.marker.getPosition());
            controller.pause().stop().destroy();
            for (long end = System.currentTimeMillis() + 5000; !before.containsAll(carMovers()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            assertTrue(before.containsAll(carMovers()));
        } finally {
            server.uninstall();
        }
    }

    /** The threads running a car mover's loop (a lock screen's car controller while it is started). */
    private static List<Thread> carMovers() {
        List<Thread> movers = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getMethodName().equals("doCircle")) {
                    movers.add(thread.getKey());
                    break;
                }
            }
        }
        return movers;
    }

    private LockScreenPickupFragment openPickup() {
        return pickupOf(pickup().create().start().get());
    }

    private static LockScreenPickupFragment pickupOf(LockScreenActivity activity) {
        return (LockScreenPickupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LockScreenActivity.FRAGMENT_TAG_PICKUP);
    }

    private ActivityController<LockScreenActivity> pickup() {
        Application app = RuntimeEnvironment.getApplication();
        OrderInfo order = new OrderInfo((OrderInfo) null);
        order.orderId = "order-1";
        order.orderStatus = ApiOrderStatus.CONFIRM.getCode();
        order.lpn = "A12345";
        order.carColor = "White";
        order.carType = "Sedan";
        LockScreenManager.getInstance().onOrderUpdated(app, order);
        // the intent as LockScreenManager.showPickup makes it
        Intent intent = new Intent(app, LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_PICKUP)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, order.orderId)
                .putExtra(LockScreenActivity.EXTRA_LPN, order.lpn)
                .putExtra(LockScreenActivity.EXTRA_CAR_COLOR, order.carColor)
                .putExtra(LockScreenActivity.EXTRA_CAR_TYPE, order.carType);
        return Robolectric.buildActivity(LockScreenActivity.class, intent);
    }
}
