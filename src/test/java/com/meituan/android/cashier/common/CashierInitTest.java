package com.meituan.android.cashier.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.cashier.common.mesh.CashierService;
import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.cashier.launcher.CashierResultBroadcastReceiver;
import com.meituan.android.cashier.launcher.CashierResultNotifier;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.mesh.core.MeshServiceRegistry;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The cashier's start-up work is listed under IInitSDK and run by the pay library's init at app
 * start: it registers the cashier's mesh service and the result receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierInitTest {

    @Before
    public void setUp() {
        MeshServiceRegistry.services.clear();
        CashierResultNotifier.pendingResults.clear();
        CashierResultNotifier.listeners.clear();
    }

    @After
    public void tearDown() {
        CashierResultNotifier.unregisterReceiver2();
    }

    @Test
    public void appStartRegistersTheCashierServices() {
        List<IInitSDK> inits = ServiceLoader.load(IInitSDK.class, "cashier");
        assertEquals(1, inits.size());
        assertTrue(inits.get(0) instanceof CashierInit);

        ((MApplication) RuntimeEnvironment.getApplication()).initApp();

        assertEquals(CashierService.class, MeshServiceRegistry.services.get("cashier"));
        // A result that a cashier page publishes now reaches the notifier, which keeps it for a
        // listener that has not registered yet.
        Intent intent = new Intent(CashierResultBroadcastReceiver.ACTION_CASHIER_RESULT);
        intent.putExtra(CashierResultBroadcastReceiver.EXTRA_CASHIER_RESULT,
                "{\"uniqueId\":\"order-7\",\"status\":\"fail\"}");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertTrue(CashierResultNotifier.pendingResults.containsKey("order-7"));
    }
}
