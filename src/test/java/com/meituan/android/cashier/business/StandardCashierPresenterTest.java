/*
 * Feeds network failures to StandardCashierPresenter on a cashier screen built by create() from a
 * launch URI. The callback records each call, and the test counts the calls rather than naming
 * them. After two failures, a back press ends the screen, and the result comes from the
 * Robolectric shadow.
 */
package com.meituan.android.cashier.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The standard cashier's failures on the cashier screen: a network error is retried once, the next
 * is shown and the screen, once left, ends the payment failed with the error.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardCashierPresenterTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void aSecondNetworkErrorIsShownAndLeavingEndsThePaymentFailed() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T3&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        MTCashierActivity page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
        StandardCashierPresenter presenter = new StandardCashierPresenter(page, new NewCashierParams(page.getCashierParams()),
                new StandardCashierCallback() {
                    @Override
                    public void onRetry() {
                        calls.add("retry");
                    }

                    @Override
                    public void onConfirm() {
                        calls.add("confirm");
                    }
                });

        // The first IOException makes exactly one callback call and leaves the screen open.
        presenter.handlePayFailure(new IOException("timeout"));
        assertEquals(1, calls.size());
        assertTrue(!page.isFinishing());

        // The second IOException makes no further call; a dialog is showing instead.
        presenter.handlePayFailure(new IOException("timeout"));
        assertEquals(1, calls.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Leaving after the shown error ends the payment with RESULT_OK, VALUE_FAIL and error code
        // "9999999" in the extras.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(MTCashierActivity.VALUE_FAIL, result.getStringExtra(MTCashierActivity.KEY_VALUE));
        assertEquals("9999999", result.getStringExtra(MTCashierActivity.KEY_ERROR_CODE));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
