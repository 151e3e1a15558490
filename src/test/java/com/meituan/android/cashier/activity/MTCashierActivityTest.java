package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.CashierLauncher;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.cashier.launcher.CashierResultListener;
import com.meituan.android.cashier.launcher.CashierResultNotifier;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier screen as the launcher opens it: it asks the cashier router, and with no server the
 * request ends in the error view; a back press then cancels the payment. A launch without a pay
 * token, or a router answer that no registered cashier takes, ends the payment as failed. A launch
 * that carries the result launcher's uniqueId publishes its end to that launcher's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCashierActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * Lets the real launcher start the cashier from a throwaway caller, then takes the intent it
     * started for result. The test therefore checks the intent the launcher actually builds. The 7
     * and the JSON string are passed through as given.
     */
    private static Intent launchIntent(String tradeNo, String payToken) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CashierLauncher.launchCashierForResultWithData(caller, tradeNo, payToken, 7, "{\"a\":1}");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        return started.intent;
    }

    @Test
    public void theLauncherOpensItAndTheRouterErrorLeavesItOnTheErrorViewUnpaid() throws Exception {
        Intent intent = launchIntent("T100", "tok");
        // Resolving against the package manager proves the launcher's intent maps to
        // MTCashierActivity through the manifest. Setting the component on the next step makes the
        // build use exactly that target.
        ComponentName resolved = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertNotNull(resolved);
        assertEquals(MTCashierActivity.class.getName(), resolved.getClassName());

        intent.setComponent(resolved);
        MTCashierActivity page = Robolectric.buildActivity(MTCashierActivity.class, intent).setup().get();
        assertEquals("T100", page.getCashierParams().getTradeNo());
        // Polls up to 20 seconds, idling the main looper every 50 ms. errorView stays null or
        // detached until the router request's failure has been handled on the main thread.
        long end = System.currentTimeMillis() + 20000;
        while ((page.errorView == null || page.errorView.getParent() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.errorView.getParent());
        // An error view alone does not end the payment: the screen stays open until the user
        // leaves it.
        assertTrue(!page.isFinishing());

        // Leaving from the error view cancels: RESULT_CANCELED with "cancel" under KEY_VALUE.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("cancel", shadowOf(page).getResultIntent().getStringExtra(MTCashierActivity.KEY_VALUE));
    }

    @Test
    public void withoutAPayTokenThePaymentFails() {
        // The URI has a trade number but no pay_token, which is the invalid-params case.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T1"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        MTCashierActivity page = Robolectric.buildActivity(MTCashierActivity.class, intent).setup().get();

        assertTrue(page.isFinishing());
        // A failed payment still comes back as RESULT_OK. The failure is in the extras:
        // VALUE_FAIL, KEY_RESULT 0 and ERROR_CODE_INVALID_PARAMS.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(MTCashierActivity.VALUE_FAIL, result.getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals(0, result.getIntExtra(MTCashierActivity.KEY_RESULT, -1));
        assertEquals(MTCashierActivity.ERROR_CODE_INVALID_PARAMS, result.getStringExtra(MTCashierActivity.KEY_ERROR_CODE));
    }

    @Test
    public void aRouterAnswerThatNoRegisteredCashierTakesFailsThePayment() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T2&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        // Only create() runs, and the router answer is handed to onSuccess with the router request
        // code instead of coming from the network.
        MTCashierActivity page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        CashierRouterInfo answer = new CashierRouterInfo();
        // The answer names product type "web_cashier". The assertions show it is stored in the
        // cashier params, and that it ends the screen with ERROR_CODE_NO_CASHIER.
        answer.setProductType("web_cashier");

        page.onSuccess(MTCashierActivity.REQUEST_CODE_CASHIER_ROUTER, answer);

        assertTrue(page.isFinishing());
        assertEquals("web_cashier", page.getCashierParams().getProductType());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(MTCashierActivity.VALUE_FAIL, result.getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals(MTCashierActivity.ERROR_CODE_NO_CASHIER, result.getStringExtra(MTCashierActivity.KEY_ERROR_CODE));
    }

    @Test
    public void aLaunchWithAUniqueIdPublishesItsEndToTheListener() {
        List<CashierResult> received = new ArrayList<>();
        CashierResultListener listener = result -> received.add(result);
        // The receiver is registered before the listener and unregistered in finally. A failing
        // assertion therefore cannot leave it registered for later tests.
        CashierResultNotifier.registerReceiver2();
        try {
            CashierResultNotifier.registerListener("u-1", listener);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T3&pay_token=tok&uniqueId=u-1"));
            intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
            MTCashierActivity page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();

            page.onBackPressed();
            // Delivery to the listener runs on the main looper. Idling here makes it happen before
            // received is checked.
            ShadowLooper.idleMainLooper();

            // Exactly one result arrives: the back press cancels, and the trade number is the one
            // from the launch URI.
            assertEquals(1, received.size());
            assertEquals(CashierResult.KEY_RESULT_STATUS_CANCEL, received.get(0).getStatus());
            assertEquals("T3", received.get(0).getTradeNo());
        } finally {
            CashierResultNotifier.unregisterReceiver2();
        }
    }
}
