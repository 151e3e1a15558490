/*
 * Runs a type-97 check through three replies: the page data, a first order prompt with two orders
 * remaining, and a second prompt with none remaining. The test waits for the first order number,
 * then checks the visible content group, the date, the guide text, the title string for the first
 * pay type and the remaining-count line. Clicking refresh must send another info request and show
 * the second order. It must also hide refresh, since remaincount is 0, switch the title to the
 * string for the second pay type, and report no outcome, because nothing was verified.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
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
 * The merchant order page of a check of type 97: it shows the order of the server's prompt, and
 * "another order" asks for the next one until none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTradeNumberTest {

    /**
     * Stays empty in this test, since refreshing never finishes the check.
     */
    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        // Resets the shared client's call factory after the test.
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theOrderOfThePromptIsShownAndAnotherOneAskedFor() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":97,\"action\":\"pay\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"paytype\":\"alipay\",\"paydate\":\"2026-12-01\","
                        + "\"payno\":\"42000012\",\"remaincount\":2,\"guideDesc\":\"In the bill\"}}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"paytype\":\"wxpay\",\"paydate\":\"2026-12-02\","
                        + "\"payno\":\"42000099\",\"remaincount\":0}}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-order", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof MerchantTradeNumber);
        TextView number = screen.findViewById(R.id.yoda_merchantTradeNumber_number);
        // The prompt comes from the second reply, so the number text is polled rather than read at
        // once.
        YodaConfirmTest.waitFor(() -> "42000012".equals(number.getText().toString()));
        // The content group must be VISIBLE once a prompt is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup).getVisibility());
        assertEquals("2026-12-01", ((TextView) screen.findViewById(R.id.yoda_merchantTradeNumber_date)).getText().toString());
        assertEquals("In the bill", ((TextView) screen.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip)).getText().toString());
        assertEquals(screen.getString(R.string.yoda_complete_merchant_trade_number_via_order_info),
                ((TextView) screen.findViewById(R.id.yoda_merchantTradeNumber_title)).getText().toString());
        View refresh = screen.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        // The left-group string is formatted with remaincount 2 from the first prompt.
        assertEquals(screen.getString(R.string.yoda_complete_merchant_trade_number_left_group, 2),
                ((TextView) screen.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView)).getText().toString());

        // Refresh asks for the next order; the third reply answers it with remaincount 0.
        refresh.performClick();
        YodaConfirmTest.waitFor(() -> "42000099".equals(number.getText().toString()));
        // Index 2 is the refresh request. It uses the info endpoint, not verify, under the pay
        // action.
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/pay/info"));
        // With remaincount 0 the test expects INVISIBLE, which keeps the view's space, not GONE.
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertEquals(screen.getString(R.string.yoda_complete_merchant_trade_number_use_wechat),
                ((TextView) screen.findViewById(R.id.yoda_merchantTradeNumber_title)).getText().toString());
        // Showing or refreshing orders sends no verify, so no outcome is recorded.
        assertTrue(outcomes.isEmpty());
    }
}
