/*
 * Tests PollingOrderDetailService under Robolectric, with the test application set as the global
 * context before each test. startPollingService must start the service with the order id, the
 * source and the current user id as extras, and must start nothing for an empty order id. When the
 * service gets an intent for another user, onStartCommand still returns START_REDELIVER_INTENT but
 * stops the service.
 */
package com.meituan.android.qcsc.business.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PollingOrderDetailServiceTest {
    /**
     * Set before each test and passed to the service helpers as their context.
     */
    public Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Code that reads its context from ContextSingleton gets the test application, the one
        // whose started services the tests inspect.
        ContextSingleton.setContext(app);
    }

    @Test
    public void startPollingServiceStartsTheDeclaredServiceWithTheOrder() {
        PollingOrderDetailService.startPollingService(app, "order-1", "submitOrder");

        // Returns the oldest started-service intent and removes it from Robolectric's queue, or
        // null if none was started.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PollingOrderDetailService.class.getName(), started.getComponent().getClassName());
        assertEquals("order-1", started.getStringExtra(PollingOrderDetailService.EXTRA_ORDER_ID));
        assertEquals("submitOrder", started.getStringExtra(PollingOrderDetailService.EXTRA_SOURCE));
        // -1 is only the default when the extra is missing, so a missing user id fails unless the
        // current id is also -1.
        assertEquals(PollingOrderDetailService.getCurrentUserId(),
                started.getLongExtra(PollingOrderDetailService.EXTRA_USER_ID, -1));
    }

    @Test
    public void emptyOrderIdStartsNothing() {
        PollingOrderDetailService.startPollingService(app, "", "submitOrder");
        // With an empty order id, no intent is recorded at all.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void startForAnotherUserStopsTheService() {
        Intent intent = new Intent(app, PollingOrderDetailService.class);
        intent.putExtra(PollingOrderDetailService.EXTRA_ORDER_ID, "order-1");
        // A user id of 12345, which the test treats as a user other than the current one.
        intent.putExtra(PollingOrderDetailService.EXTRA_USER_ID, 12345L);
        ServiceController<PollingOrderDetailService> controller =
                Robolectric.buildService(PollingOrderDetailService.class, intent).create();
        // Called directly, with flags 0 and start id 1, so the return value can be checked.
        int result = controller.get().onStartCommand(intent, 0, 1);

        assertEquals(Service.START_REDELIVER_INTENT, result);
        // Robolectric records stopSelf, and the service stopped itself in the same call.
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
    }
}
