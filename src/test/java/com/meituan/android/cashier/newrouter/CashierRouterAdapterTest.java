/*
 * Builds an anonymous CashierRouterAdapter of type "native_x", whose isConsume always succeeds and
 * whose invoke does nothing. It wires the adapter to an MTCashierActivity through
 * RouterActivityProxy and collects whatever the load callback receives in answers. One test passes
 * a downgrade load result to onLoaded and checks that it is forwarded with jump_from_product added
 * to its info JSON. The other checks that onError sends a fail completion to the callback, and
 * without one finishes the page with RESULT_OK and value "fail".
 */
package com.meituan.android.cashier.newrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.qcs.client.android.MApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The old router's cashier adapter base (no adapter in the tree extends it): a downgrade load
 * names the adapter it comes from, and a failure goes to the router's callback, or without one
 * to the cashier screen, which ends the payment failed.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierRouterAdapterTest {

    /**
     * Holds both load results and completion results in arrival order, so tests cast each entry by
     * its position.
     */
    private final List<Object> answers = new ArrayList<>();
    private MTCashierActivity page;
    private CashierRouterAdapter adapter;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T7&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        // Built with create() only; the error path without a callback finishes this page.
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        adapter = new CashierRouterAdapter() {
            public String getAdapterType() {
                // This type is the value that shows up in the downgrade info and in the error map.
                return "native_x";
            }

            public ConsumeResult isConsume(RouterRequestData requestData) {
                return ConsumeResult.succeed();
            }

            public void invoke(RouterRequestData requestData) {
            }
        };
        // The adapter's context wraps the cashier page that the no-callback failure ends.
        adapter.context = RouterActivityProxy.forActivity(page);
    }

    private RouterLoadCallback callback() {
        return new RouterLoadCallback() {
            public void onResult(RouterLoadResultData resultData) {
                answers.add(resultData);
            }

            public void onCompletion(RouterCallback.CompletionResult completionData) {
                answers.add(completionData);
            }
        };
    }

    @Test
    public void downgradeNamesTheAdapterItComesFrom() throws Exception {
        adapter.setRouterLoadCallback(callback());
        // The params come from the page's parsed launch uri.
        adapter.cashierParams = page.getCashierParams();
        RouterLoadResultData load = new RouterLoadResultData(RouterLoadResultData.LoadResultCode.ROUTER_LOAD_DOWNGRADE, "down");
        HashMap<String, Object> map = new HashMap<>();
        // Worked case: info {"a":1} goes in and comes back with "a" still 1 and jump_from_product
        // set to "native_x".
        map.put(CashierRouterAdapter.KEY_DOWNGRADE_INFO, "{\"a\":1}");
        load.setMap(map);
        adapter.onLoaded(load);

        assertEquals(1, answers.size());
        JSONObject info = new JSONObject((String) ((RouterLoadResultData) answers.get(0)).getMap().get(CashierRouterAdapter.KEY_DOWNGRADE_INFO));
        assertEquals("native_x", info.getString("jump_from_product"));
        assertEquals(1, info.getInt("a"));
        // Here refreshInfo returns the given url unchanged.
        assertEquals("https://x", adapter.refreshInfo("p", "https://x"));
    }

    @Test
    public void failureGoesToTheCallbackElseEndsTheScreenFailed() {
        adapter.setRouterLoadCallback(callback());
        adapter.onError("no card");
        RouterCallback.CompletionResult result = (RouterCallback.CompletionResult) answers.get(0);
        // The completion's data is the fail type; its map carries the message and the adapter
        // type.
        assertEquals(CashierRouterAdapter.CALLBACK_TYPE_FAIL, result.getData());
        assertEquals("no card", result.getMap().get("message"));
        assertEquals("native_x", result.getMap().get("adapterType"));

        // With the callback removed, the same error goes to the page instead.
        adapter.setRouterLoadCallback(null);
        adapter.onError("no card");
        assertTrue(page.isFinishing());
        // The page ends with RESULT_OK, and the failure is in the intent's "value" extra, not in
        // the result code.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("fail", shadowOf(page).getResultIntent().getStringExtra("value"));
    }
}
