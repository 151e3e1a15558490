/*
 * Checks the router adapter that the registry returns for "pay_defer_sign", wiring it by hand
 * instead of through a running route. The adapter helper builds a stub context whose request
 * records every downgrade and result into the shared requests list. It also fills the adapter's
 * bundle with the screen's cashier params, carrying the chosen product type, and then calls
 * onCreate. The first test invokes the adapter, reads the web page URL from the activity
 * Robolectric saw started, and feeds a half-page answer back through onActivityResult. The second
 * test stops at check().
 */
package com.meituan.android.cashier.newrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The deferred-pay signing route, found as the router finds its adapters: for its product type it
 * opens the hybrid half page of its Horn entry, and the page's answer ends the route (an answer
 * without a paid status is not paid); another product type fails the check.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDeferSignHybridRouterCashierTest {

    /**
     * Holds each DowngradeData and RouterResult the adapter reports through the stub request, in
     * arrival order, so the first test reads its route result at index 0.
     */
    private final List<Object> requests = new ArrayList<>();
    /**
     * Built in setUp with create() only; the stub context hands it out both as the Activity and as
     * the Context, and its cashier params feed the bundle.
     */
    private MTCashierActivity page;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // A trade_number and a pay_token in the launch URI give the screen cashier params to build
        // from.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T6&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
    }

    /**
     * Returns an adapter that is ready to check and invoke; routerContext and bundle are both set
     * before onCreate(null), the same order the base adapter test uses.
     */
    private AbstractRouterAdapter adapter(String productType) {
        // Found by its router name, the way a route finds it; the first test's instanceof
        // assertion confirms which class this name maps to.
        AbstractRouterAdapter adapter = RouterRegistry.getAbstractAdapter("pay_defer_sign");
        // Only downgrades and results are recorded; load requests are ignored.
        RouteRequest request = new RouteRequest() {
            public void handleDowngrade(DowngradeData downgradeData) {
                requests.add(downgradeData);
            }

            public void handleResult(RouterResult routerResult) {
                requests.add(routerResult);
            }

            public void handleLoad(LoadData loadData) {
            }
        };
        adapter.routerContext = new AdapterContext() {
            public AbstractRouterAdapter getAdapter() {
                return adapter;
            }

            public String getPageKey() {
                return "page";
            }

            // Hands out no value store for any class.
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
                return request;
            }

            public String getRouterTrace() {
                return "trace1";
            }
        };
        // The product type set here is what check() decides on: the class's own PRODUCT_TYPE
        // passes, another value fails.
        CashierParams params = page.getCashierParams();
        params.setProductType(productType);
        adapter.bundle = new Bundle();
        adapter.bundle.putSerializable("cashierParams", params);
        adapter.bundle.putString("cashierUniqueId", "u1");
        // A null saved state, as on a first creation.
        adapter.onCreate(null);
        return adapter;
    }

    @Test
    public void itsProductTypeOpensTheHalfPageAndAnUnpaidAnswerEndsTheRouteFailed() {
        AbstractRouterAdapter adapter = adapter(PayDeferSignHybridRouterCashier.PRODUCT_TYPE);
        assertTrue(adapter instanceof PayDeferSignHybridRouterCashier);
        assertTrue(adapter.check().isValid());

        // An empty InvokeInfo is enough to start the web page; Robolectric records the start, so
        // the next line can read it back from the shadow of the page.
        adapter.onInvoke(new InvokeInfo());
        // The half page's address travels as the EXTRA_URL string extra of the started intent.
        Uri opened = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        assertTrue(opened.getPath().endsWith("/pay-defer/index.html"));
        assertEquals("pay_defer_sign", opened.getQueryParameter("cashier_type"));

        // The answer carries only action "finish" and no status field, which is the unpaid case.
        Intent answer = new Intent().putExtra(HalfPageFragment.KEY_RESULT, "{\"action\":\"finish\"}");
        // The adapter claims the result only under CommonHybridRouterAdapter.REQUEST_CODE, and
        // true means it handled it and ended the route.
        assertTrue(adapter.onActivityResult(CommonHybridRouterAdapter.REQUEST_CODE, Activity.RESULT_OK, answer));
        RouterResult result = (RouterResult) requests.get(0);
        // With no status in the answer, the route result reports "fail".
        assertEquals("fail", result.data.getStringExtra("status"));
    }

    @Test
    public void anotherProductTypeFailsTheCheck() {
        // "pay_defer_collection" is a product type other than the adapter's own, so the check is
        // invalid.
        assertFalse(adapter("pay_defer_collection").check().isValid());
    }
}
