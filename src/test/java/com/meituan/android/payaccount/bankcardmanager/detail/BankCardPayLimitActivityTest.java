/*
 * Opens BankCardPayLimitActivity with a data uri whose query may carry a bankcardId, after
 * initApp, and checks three outcomes. A numeric id makes a real request that fails into the error
 * view, a non-numeric id asks nothing, and an answer passed to onSuccess on request 11 fills one
 * row for each quota item. The errorView and progressDialog fields are read directly to see the
 * state of the request.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.bankcardmanager.bean.QuotaItem;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The bank card limits page, opened with the card's id: it asks the pay host for the limits and,
 * with no server to answer, shows the error view whose tap asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardPayLimitActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * The query is appended as it is, so callers pass it with its leading question mark, or an
     * empty string for no id.
     */
    private static BankCardPayLimitActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardPayLimitActivity.class);
        intent.setData(Uri.parse("https://pay.example/bankcard/paylimit" + query));
        return Robolectric.buildActivity(BankCardPayLimitActivity.class, intent).setup().get();
    }

    @Test
    public void theRequestReachesTheNetworkAndFailsIntoTheErrorView() throws Exception {
        BankCardPayLimitActivity page = open("?bankcardId=12");

        // Waits up to 20 seconds for errorView to exist and be attached, sleeping 50 ms and idling
        // the main looper each round; the request's failure needs real time, so the loop sleeps as
        // well as idling.
        long end = System.currentTimeMillis() + 20000;
        while ((page.errorView == null || page.errorView.getParent() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.errorView);
        assertNotNull(page.errorView.getParent());
        // By the time the error shows, the progress dialog must either never have been created or
        // no longer be showing.
        assertTrue(page.progressDialog == null || !page.progressDialog.isShowing());
    }

    @Test
    public void withoutACardIdNothingIsAsked() {
        // 12a is not a plain number, so no request is made and neither a progress dialog nor an
        // error view is created.
        BankCardPayLimitActivity page = open("?bankcardId=12a");
        ShadowLooper.idleMainLooper();
        assertNull(page.progressDialog);
        assertNull(page.errorView);
    }

    @Test
    public void theLimitsOfTheAnswerAreListed() {
        // No query is given; the limits come straight from onSuccess.
        BankCardPayLimitActivity page = open("");
        QuotaItem once = new QuotaItem();
        once.setName("Each payment");
        once.setDesc("5,000");
        QuotaItem daily = new QuotaItem();
        daily.setName("Each day");
        daily.setDesc("20,000");
        BankCardPayLimit limit = new BankCardPayLimit();
        limit.setQuota(Arrays.asList(once, daily));

        // Request code 11 with two quota items must add two rows in order, each showing its name
        // and description.
        page.onSuccess(11, limit);

        ViewGroup rows = page.findViewById(PayAccountResources.IdRes.pay_limit_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("Each day", ((TextView) rows.getChildAt(1).findViewById(PayAccountResources.IdRes.quota_name)).getText().toString());
        assertEquals("20,000", ((TextView) rows.getChildAt(1).findViewById(PayAccountResources.IdRes.quota_desc)).getText().toString());
    }
}
