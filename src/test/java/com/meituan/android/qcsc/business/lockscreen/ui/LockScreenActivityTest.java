package com.meituan.android.qcsc.business.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.qcsc.business.lockscreen.LockScreenManager;
import com.meituan.android.qcsc.business.lockscreen.ui.changecabin.LockScreenChangeCabinFragment;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderInfo;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        LockScreenManager.instance = null;
        // the phone is locked with a pin, so the lock screen shows over the keyguard
        KeyguardManager keyguardManager = (KeyguardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        Shadows.shadowOf(keyguardManager).setIsKeyguardSecure(true);
    }

    @After
    public void tearDown() {
        LockScreenManager.instance = null;
    }

    @Test
    public void aLockScreenOfNoKnownTypeFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, "order-1");

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(LockScreenActivity.FINISH_CAUSE_DATA_TYPE_NONE, LockScreenManager.getInstance().finishCause);
    }

    @Test
    public void aChangeCabinPushShowsItsCardAndEndsTheLockScreenWhenItsTimeIsUp() {
        // the push ended long ago, so the first countdown tick ends it
        String info = "{\"mainTitle\":\"A bigger car is free\",\"subTitle\":\"Same price\","
                + "\"showPrice\":true,\"estimatePriceTips\":\"About #yuan\",\"estimatePrice\":\"32\","
                + "\"pickupDistanceTips\":\"#km away\",\"pickupDistance\":\"1.2\","
                + "\"button\":\"Change#s\",\"pushEndTime\":1000}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, "order-1")
                .putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_CHANGE_CABIN)
                .putExtra(LockScreenActivity.EXTRA_CHANGE_CABIN_INFO, info);

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();

        LockScreenChangeCabinFragment fragment = (LockScreenChangeCabinFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LockScreenActivity.FRAGMENT_TAG_CHANGE_CABIN);
        assertNotNull(fragment);
        assertEquals("A bigger car is free", fragment.titleView.getText().toString());
        assertEquals("About ", fragment.priceTips1.getText().toString());
        assertEquals("32", fragment.priceView.getText().toString());
        assertEquals("yuan", fragment.priceTips2.getText().toString());
        assertEquals("1.2", fragment.distanceView.getText().toString());
        // no time line, so no divider between distance and time
        assertEquals(android.view.View.GONE, fragment.divider.getVisibility());
        // no time is left on the push
        assertEquals("0", fragment.btnCountdown.getText().toString());

        assertTrue(activity.isFinishing());
        assertEquals(LockScreenActivity.FINISH_CAUSE_CHANGE_CABIN_TIMEOUT, LockScreenManager.getInstance().finishCause);
    }

    @Test
    public void aChangeCabinPushReachingThePickupLockScreenShowsItsOwnCard() {
        OrderInfo order = new OrderInfo((OrderInfo) null);
        order.orderId = "order-1";
        order.orderStatus = ApiOrderStatus.CONFIRM.getCode();
        LockScreenManager.getInstance().onOrderUpdated(RuntimeEnvironment.getApplication(), order);
        Intent pickup = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, "order-1")
                .putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_PICKUP);
        ActivityController<LockScreenActivity> controller =
                Robolectric.buildActivity(LockScreenActivity.class, pickup).create().start();

        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, "order-1")
                .putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_CHANGE_CABIN)
                .putExtra(LockScreenActivity.EXTRA_CHANGE_CABIN_INFO, "{\"mainTitle\":\"A bigger car is free\",\"pushEndTime\":1000}"));
        ShadowLooper.idleMainLooper();

        LockScreenChangeCabinFragment fragment = (LockScreenChangeCabinFragment) controller.get()
                .getSupportFragmentManager().findFragmentByTag(LockScreenActivity.FRAGMENT_TAG_CHANGE_CABIN);
        assertEquals("A bigger car is free", fragment.titleView.getText().toString());
        controller.stop().destroy();
    }

    @Test
    public void aChangeCabinPushWithoutItsCardEndsTheLockScreenForNoData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra(LockScreenActivity.EXTRA_ORDER_ID, "order-1")
                .putExtra(LockScreenActivity.EXTRA_LOCK_SCREEN_TYPE, LockScreenActivity.TYPE_CHANGE_CABIN);

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(LockScreenActivity.FINISH_CAUSE_CHANGE_CABIN_NO_DATA, LockScreenManager.getInstance().finishCause);
    }
}
