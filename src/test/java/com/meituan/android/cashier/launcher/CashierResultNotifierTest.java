package com.meituan.android.cashier.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A cashier page publishes its result as an app-local broadcast; the receiver that the cashier
 * registers hands it to the listener of the page that started the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierResultNotifierTest {

    private final List<CashierResult> received = new ArrayList<>();
    private final CashierResultListener listener = result -> {
        received.add(result);
        return true;
    };

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        CashierResultNotifier.listeners.clear();
        CashierResultNotifier.pendingResults.clear();
        CashierResultNotifier.registerReceiver2();
    }

    @After
    public void tearDown() {
        CashierResultNotifier.unregisterReceiver2();
    }

    @Test
    public void aPublishedResultReachesTheListenerOfItsId() {
        CashierResultNotifier.registerListener("order-1", listener);

        CashierResult.newFailResult().withUniqueId("order-1").withTradeNo("t1").build().publish();
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(CashierResult.KEY_RESULT_STATUS_FAIL, received.get(0).getStatus());
        assertEquals("t1", received.get(0).getTradeNo());
        // A consumed result unbinds its listener.
        assertTrue(CashierResultNotifier.listeners.isEmpty());
    }

    @Test
    public void aResultWithNoListenerWaitsUntilOneRegisters() {
        CashierResult.newCancelResult().withUniqueId("order-2").build().publish();
        ShadowLooper.idleMainLooper();
        assertTrue(received.isEmpty());
        assertTrue(CashierResultNotifier.pendingResults.containsKey("order-2"));

        CashierResultNotifier.registerListener("order-2", listener);

        assertEquals(1, received.size());
        assertEquals(CashierResult.KEY_RESULT_STATUS_CANCEL, received.get(0).getStatus());
    }

    @Test
    public void aWaitingResultIsHandedOverOnlyOnce() {
        CashierResult.newSuccessResult().withUniqueId("order-3").build().publish();
        ShadowLooper.idleMainLooper();

        CashierResultNotifier.registerListener("order-3", listener);
        CashierResultNotifier.registerListener("order-3", listener);

        assertEquals(1, received.size());
    }

    @Test
    public void startCashierOpensThePayUrlInThisAppWithTheNewId() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        String uniqueId = CashierResultNotifier.startCashier(page, "meituanpayment://cashier/launch?trade_no=t9", listener);
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page.getPackageName(), intent.getPackage());
        Uri uri = intent.getData();
        assertEquals("t9", uri.getQueryParameter("trade_no"));
        assertEquals(uniqueId, uri.getQueryParameter("uniqueId"));

        CashierResult.newSuccessResult().withUniqueId(uniqueId).build().publish();
        ShadowLooper.idleMainLooper();
        assertEquals(CashierResult.KEY_RESULT_STATUS_SUCCESS, received.get(0).getStatus());
    }
}
