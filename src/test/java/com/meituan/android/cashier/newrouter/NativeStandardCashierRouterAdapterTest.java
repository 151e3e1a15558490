/*
 * Fetches the adapter registered as "native_standard_cashier" from RouterRegistry and gives it a
 * hand-built AdapterContext bound to an MTCashierActivity. It also gives it a bundle with cashier
 * params and a unique id, then runs onCreate. The first test checks that params from the page pass
 * check, that onInvoke puts NativeStandardCashierAdapter on the page and sets a handler, and that
 * onStart clears it. The second builds params from a uri without a trade number, which fails
 * check.
 */
package com.meituan.android.cashier.newrouter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The router's native standard cashier, found as the router finds its adapters: on the cashier
 * screen it shows the screen's standard cashier, and the adapter's start releases it; an order
 * without its trade number fails the adapter's check.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeStandardCashierRouterAdapterTest {

    /**
     * Built with create() only; it serves as the adapter's activity and context.
     */
    private MTCashierActivity page;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
    }

    private NativeStandardCashierRouterAdapter adapter(CashierParams params) {
        // The cast expects the adapter under this key to be a NativeStandardCashierRouterAdapter;
        // any other type throws ClassCastException.
        AbstractRouterAdapter found = RouterRegistry.getAbstractAdapter("native_standard_cashier");
        NativeStandardCashierRouterAdapter adapter = (NativeStandardCashierRouterAdapter) found;
        // Only the activity, context, page key and trace return real values; getManager and
        // request return null, so adapter code reaching them gets null.
        adapter.routerContext = new AdapterContext() {
            public AbstractRouterAdapter getAdapter() {
                return adapter;
            }

            public String getPageKey() {
                return "page";
            }

            public <T> ValueStore<T> getManager(Class<T> clazz) {
                return null;
            }

            public Activity getActivity() {
                return page;
            }

            public Context getContext() {
                return page;
            }

            public RouteRequest request() {
                return null;
            }

            public String getRouterTrace() {
                return "trace1";
            }
        };
        // The bundle is filled before onCreate runs, so both keys are present at creation.
        adapter.bundle = new Bundle();
        adapter.bundle.putSerializable("cashierParams", params);
        adapter.bundle.putString("cashierUniqueId", "u1");
        adapter.onCreate(null);
        return adapter;
    }

    @Test
    public void theRoutersStandardCashierShowsOnTheCashierScreenUntilReleased() {
        NativeStandardCashierRouterAdapter adapter = adapter(page.getCashierParams());
        // Params parsed from the page's uri carry a trade number and token, so check passes.
        assertTrue(adapter.check().isValid());

        adapter.onInvoke(new InvokeInfo());
        assertTrue(page.getCashier() instanceof NativeStandardCashierAdapter);
        // The handler is set while the standard cashier is held; onStart sets it back to null.
        assertNotNull(adapter.handler);

        adapter.onStart();
        assertNull(adapter.handler);
    }

    @Test
    public void anOrderWithoutItsTradeNumberFailsTheCheck() {
        // The same launch uri form, without the trade_number query.
        CashierParams params = CashierParams.fromUri(Uri.parse("meituanpayment://cashier/launch?pay_token=tok"));
        assertFalse(adapter(params).check().isValid());
    }
}
