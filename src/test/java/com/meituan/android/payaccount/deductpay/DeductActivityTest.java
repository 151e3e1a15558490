/*
 * Robolectric tests for DeductActivity, the deductions list. Each test runs the application's
 * setup first, then builds the page through its whole lifecycle. One test waits for the page's own
 * request to fail into its error view. The others skip the network by passing a Gson-parsed
 * DeductPage straight to onSuccess, then check which views are shown and what a row click starts.
 * Rows are checked by position because the list puts each group's title row ahead of that group's
 * item rows.
 */
package com.meituan.android.payaccount.deductpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The automatic deductions list: it asks the pay host for the page (with no server it shows the
 * error view), lists the groups' titles and deductions, and a deduction's row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeductActivityTest {

    /**
     * Runs the application's own initialisation before each test, so the page starts with the same
     * app-wide setup it has in the app.
     */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * setup() drives create, start and resume, so whatever the page sends from its start-up path
     * has already been issued when the test gets the instance.
     */
    private static DeductActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeductActivity.class);
        return Robolectric.buildActivity(DeductActivity.class, intent).setup().get();
    }

    @Test
    public void theRequestReachesTheNetworkAndFailsIntoTheErrorView() throws Exception {
        DeductActivity page = open();

        // Polls for up to 20 seconds. The sleep gives the request time to fail off the main
        // thread, and idling the main looper delivers the posted callbacks. The loop ends as soon
        // as errorView exists and is attached to a parent.
        long end = System.currentTimeMillis() + 20000;
        while ((page.errorView == null || page.errorView.getParent() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.errorView.getParent());
        // While the error view is attached, the normal content page stays hidden.
        assertEquals(View.GONE, page.findViewById(PayAccountResources.IdRes.deduct_network_normal_page).getVisibility());
    }

    @Test
    public void aDeductionsRowOpensItsPageAndATitleRowNothing() {
        DeductActivity page = open();
        // Parses one group with a title and two items. Only the first item, "Ride fares", carries
        // a type and a deductCode.
        DeductPage answer = new Gson().fromJson("{\"deductInfoList\":[{\"deductTitleInfo\":{\"title\":\"Rides\"},"
                + "\"deductItemInfoList\":[{\"name\":\"Ride fares\",\"type\":\"ride\",\"deductCode\":\"d1\"},{\"name\":\"Tips\"}]}]}", DeductPage.class);

        // Hands the answer in under request code 7854, in place of the network reply.
        page.onSuccess(7854, answer);

        ListView list = page.findViewById(PayAccountResources.IdRes.deduct_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One title row plus two item rows gives 3 adapter rows.
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the group's title row, so clicking it starts nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Position 2 is "Tips", which has no type or code, and clicking it also starts nothing.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(page).getNextStartedActivity());
        // Position 1 is "Ride fares". It opens DeductDetailActivity with its type and deductCode
        // copied into the extras.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ride", next.getStringExtra("type"));
        assertEquals("d1", next.getStringExtra("deductCode"));
    }

    @Test
    public void theNoItemBlockReplacesTheList() {
        DeductActivity page = open();
        // This answer has a deductInfoNoItem block and also a group with one item.
        DeductPage answer = new Gson().fromJson("{\"deductInfoNoItem\":{\"text\":\"Nothing here\"},"
                + "\"deductInfoList\":[{\"deductItemInfoList\":[{\"name\":\"Ride fares\"}]}]}", DeductPage.class);

        page.onSuccess(7854, answer);

        // Even with an item in the list, the no-item block wins: the list is hidden and the block
        // shows its text. Unlike the error case, the normal page stays visible.
        assertEquals(View.GONE, page.findViewById(PayAccountResources.IdRes.deduct_list).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(PayAccountResources.IdRes.deduct_no_item).getVisibility());
        assertEquals("Nothing here", ((TextView) page.findViewById(PayAccountResources.IdRes.deduct_no_item_content)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(PayAccountResources.IdRes.deduct_network_normal_page).getVisibility());
    }
}
