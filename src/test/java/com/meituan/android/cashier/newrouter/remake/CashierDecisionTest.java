package com.meituan.android.cashier.newrouter.remake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.qcs.client.android.MApplication;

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
 * The cashier's router decision, found under the router type "finance_cashier": with no router
 * server it falls back to the standard cashier (whose router adapter has no cashier screen to
 * show it on here, so the route ends failed); a cashier type that the launch's cif names and the product list holds is taken
 * at once, without asking the server (the route ends before any answer could come).
 */
@RunWith(RobolectricTestRunner.class)
public class CashierDecisionTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    private static CashierParams route(String query, List<RouterResult> results) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CashierParams params = CashierParams.fromUri(Uri.parse("meituanpayment://cashier/launch?" + query));
        RouterManager.newBuilder(host).setName(CashierConstants.financeCashierType)
                .putSerializable("cashierParams", params).setResultCallback(results::add).start(false);
        return params;
    }

    @Test
    public void withNoServerItFallsBackToTheStandardCashier() throws Exception {
        List<RouterResult> results = new ArrayList<>();
        CashierParams params = route("trade_number=T1&pay_token=tok", results);
        assertTrue(results.isEmpty());

        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("standard-cashier", params.getProductType());
        assertEquals(1, results.size());
        assertTrue(results.get(0).isFail());
    }

    @Test
    public void aTypeThatTheCifNamesIsTakenAtOnceWithoutTheServer() {
        List<RouterResult> results = new ArrayList<>();
        route("trade_number=T2&pay_token=tok&cashier_type=no_such_cashier&cif="
                + Uri.encode("{\"cashier_type\":\"oneclickpay\"}"), results);

        assertEquals(1, results.size());
        assertTrue(results.get(0).isFail());
    }
}
