package com.meituan.android.cashier.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.fragment.HalfPageFragment;
import com.meituan.qcs.client.android.MApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pre-order cashier, loaded from ServiceRegistry by the cashier screen when the router answers
 * "preorder_cashier": it opens its half page with the order's tunnel data; the page's "finish"
 * answer ends the payment, and a failed page falls back to the standard cashier (not registered
 * here, so the payment fails).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHalfPageCashierAdapterTest {

    private MTCashierActivity page;
    private ShadowActivity.IntentForResult halfPage;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T9&pay_token=tok9"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        CashierRouterInfo answer = new CashierRouterInfo();
        answer.setProductType("preorder_cashier");
        page.onSuccess(MTCashierActivity.REQUEST_CODE_CASHIER_ROUTER, answer);
        halfPage = shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void theRouterAnswerOpensTheHalfPageAndItsFinishEndsThePayment() throws Exception {
        assertTrue(page.getCashier() instanceof CommonHalfPageCashierAdapter);
        assertEquals(CommonHalfPageCashierAdapter.REQUEST_CODE, halfPage.requestCode);
        assertEquals(WebViewActivity.class.getName(), halfPage.intent.getComponent().getClassName());
        Uri url = Uri.parse(halfPage.intent.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("/preorder-cashier/index.html", url.getPath());
        assertEquals("preorder_cashier", url.getQueryParameter("cashier_type"));
        assertEquals("T9", new JSONObject(url.getQueryParameter("tunnel_data")).getString("tradeno"));

        Intent answer = new Intent().putExtra(HalfPageFragment.KEY_RESULT,
                "{\"action\":\"finish\",\"status\":\"success\",\"pay_result_extra\":\"x1\"}");
        shadowOf(page).receiveResult(halfPage.intent, Activity.RESULT_OK, answer);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(MTCashierActivity.VALUE_SUCCESS, result.getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals(1, result.getIntExtra(MTCashierActivity.KEY_RESULT, -1));
        assertEquals("x1", result.getStringExtra(MTCashierActivity.KEY_PAY_RESULT_EXTRA));
    }

    @Test
    public void aFailedHalfPageFallsBackToTheStandardCashier() {
        shadowOf(page).receiveResult(halfPage.intent, Activity.RESULT_CANCELED, null);

        assertEquals("standard-cashier", page.getCashierParams().getProductType());
        assertTrue(page.getCashierParams().getDowngradeInfo().contains("preorder_cashier_fail"));
        assertTrue(page.isFinishing());
        assertEquals(MTCashierActivity.ERROR_CODE_NO_CASHIER,
                shadowOf(page).getResultIntent().getStringExtra(MTCashierActivity.KEY_ERROR_CODE));
    }

    @Test
    public void aPrefetchForAnAnswerWithoutProductInfoKeepsTheTransmissionParams() throws Exception {
        CommonHalfPageCashierAdapter cashier = (CommonHalfPageCashierAdapter) page.getCashier();
        cashier.params.getExtendTransmissionParams().put("cif", "c9");
        HalfPageFragment.Builder builder = new HalfPageFragment.Builder("preorder_cashier", "u", "",
                CommonHalfPageCashierAdapter.REQUEST_CODE);

        cashier.prefetch(new Gson().fromJson("{\"nsf\":true}", CashierRouterPreGuideHornConfig.class), builder);

        JSONObject params = new JSONObject(builder.nsfParams);
        assertEquals("T9", params.getString("tradeno"));
        assertEquals("c9", params.getString("cif"));
    }
}
