package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bought-deals page of a check of type 69: the page data's prompt lists deals, and picking as
 * many as it asks for lets "next" send them.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryBoughtFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void pickingTheBoughtDealSendsItAndPassesTheCheck() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":69,\"action\":\"pay\",\"prompt\":"
                        + "{\"selectcnt\":1,\"hint\":\"Pick the deal you bought\",\"items\":["
                        + "{\"dealid\":11,\"couponTitle\":\"Noodles\"},{\"dealid\":12,\"couponTitle\":\"Tea\"}]}}}",
                "{\"status\":1,\"data\":{\"response_code\":\"deal-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-deal", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof HistoryBoughtFragment);
        assertEquals("Pick the deal you bought", ((TextView) screen.findViewById(R.id.yoda_address_tip)).getText().toString());
        RecyclerView deals = screen.findViewById(R.id.yoda_address_recyclerView);
        YodaConfirmTest.waitFor(() -> deals.getChildCount() == 2);
        View next = screen.findViewById(R.id.yoda_address_verify_next);
        assertFalse(next.isEnabled());

        View tea = deals.getChildAt(1);
        assertEquals("Tea", ((TextView) tea.findViewById(R.id.yoda_bought_description_textView)).getText().toString());
        tea.performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-deal deal-ok", outcomes.get(0));
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/pay/verify"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefreshToAShorterListLetsADealBePicked() throws Exception {
        YodaConfirmTest.serve(new ArrayList<>(), "{\"status\":1,\"data\":{\"type\":69,\"action\":\"pay\",\"prompt\":"
                        + "{\"selectcnt\":1,\"hint\":\"Pick\",\"items\":["
                        + "{\"dealid\":11,\"couponTitle\":\"Noodles\"},{\"dealid\":12,\"couponTitle\":\"Tea\"}]}}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"purchaseddeal\":{\"selectcnt\":1,\"hint\":\"Pick\",\"items\":["
                        + "{\"dealid\":13,\"couponTitle\":\"Rice\"}]}}}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-deal-again", YodaConfirmTest.record(outcomes));
        RecyclerView deals = screen.findViewById(R.id.yoda_address_recyclerView);
        YodaConfirmTest.waitFor(() -> deals.getChildCount() == 2);
        deals.getChildAt(1).performClick();

        screen.findViewById(R.id.yoda_historyaddress_refresh).performClick();
        YodaConfirmTest.waitFor(() -> deals.getChildCount() == 1);
        deals.getChildAt(0).performClick();
        assertTrue(screen.findViewById(R.id.yoda_address_verify_next).isEnabled());
    }
}
