/*
 * Tests how LockScreenManager reacts to the screen-off broadcast. setUp nulls the static instance
 * and calls init on a new manager, with the application registered in ContextSingleton, and
 * tearDown nulls the instance again. When a pickup-stage order has been reported first, screen off
 * starts LockScreenActivity with the pickup type, order id and lpn. With no order, screen off
 * starts nothing and the status stays STATUS_NONE.
 */
package com.meituan.android.qcsc.business.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.qcsc.business.lockscreen.ui.LockScreenActivity;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LockScreenManagerTest {
    public Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        // Nulling the static instance before getInstance gives each test a new manager, so no
        // order carries over.
        LockScreenManager.instance = null;
        LockScreenManager.getInstance().init();
    }

    @After
    public void tearDown() {
        LockScreenManager.instance = null;
    }

    @Test
    public void screenOffDuringPickupOpensLockScreen() {
        // The cast selects the OrderInfo constructor overload, which is passed null.
        OrderInfo order = new OrderInfo((OrderInfo) null);
        order.orderId = "order-1";
        // CONFIRM is the status this test expects to count as pickup.
        order.orderStatus = ApiOrderStatus.CONFIRM.getCode();
        order.lpn = "A12345";
        LockScreenManager.getInstance().onOrderUpdated(app, order);

        // Robolectric delivers the broadcast on the main looper, so the looper is idled before the
        // started activity is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // Using TYPE_NONE as the default makes a missing type extra fail this comparison.
        assertEquals(LockScreenActivity.TYPE_PICKUP,
                started.getIntExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_NONE));
        assertEquals("order-1", started.getStringExtra(LockScreenActivity.EXTRA_ORDER_ID));
        assertEquals("A12345", started.getStringExtra(LockScreenActivity.EXTRA_LPN));
    }

    @Test
    public void screenOffWithoutPickupOpensNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(LockScreenManager.STATUS_NONE, LockScreenManager.getInstance().getStatus());
    }
}
