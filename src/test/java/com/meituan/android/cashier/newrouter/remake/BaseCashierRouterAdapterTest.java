/*
 * Checks that a BaseCashierRouterAdapter takes the cashier unique id and the cashier params'
 * extra_statics from its bundle once onCreate has run.
 */
package com.meituan.android.cashier.newrouter.remake;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import com.meituan.android.cashier.bean.CashierParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A cashier router adapter reads the cashier's parameters from its route bundle and wraps the
 * caller's statistics for the cashier requests.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCashierRouterAdapterTest {

    @Test
    public void outerStaticsWrapTheCallersStatistics() {
        // An empty anonymous subclass is enough to reach the base class behaviour.
        BaseCashierRouterAdapter adapter = new BaseCashierRouterAdapter() {
        };
        adapter.bundle = new Bundle();
        adapter.bundle.putSerializable("cashierParams",
                CashierParams.fromUri(Uri.parse("meituanpayment://cashier/launch?trade_number=1&extra_statics=s1")));
        adapter.bundle.putString("cashierUniqueId", "u1");
        adapter.onCreate(null);

        assertEquals("u1", adapter.getCashierUniqueId());
        // The extra_statics value "s1" from the launch URI is wrapped as the value of the key
        // outer_business_statics in a one-key JSON object.
        assertEquals("{\"outer_business_statics\":\"s1\"}", adapter.getOuterBusinessStatics());
    }
}
