/*
 * Drives the type-111 page through the shared fake server. openPage queues the page data and the
 * card prompt ahead of any verify replies, starts the check and waits until the card block is
 * shown. Digits are committed through the card field's input connection, as a keyboard would
 * commit them, so the sixth commit is what sends. One test queues a passing reply; the other
 * queues none, so its verify request meets the fake server's IOException.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.widget.view.TextInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank card page of a check of type 111: it shows the card of the server's prompt, and the
 * sixth digit typed sends the card number for the check.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteBankCardFragmentTest {

    // A request code as long as an AES key: the card number is encrypted with it.
    static final String REQUEST_CODE = "0123456789abcdef0123456789abcdef";

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    final YodaResponseListener listener = YodaConfirmTest.record(outcomes);

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    FragmentActivity openPage(String... replies) throws Exception {
        // Two fixed replies come first: bodies[0] answers page_data and bodies[1] the info
        // request. With one reply passed the array holds three bodies; with none, the third
        // request fails.
        String[] bodies = new String[replies.length + 2];
        bodies[0] = "{\"status\":1,\"data\":{\"type\":111,\"action\":\"pay\"}}";
        bodies[1] = "{\"status\":1,\"data\":{\"prompt\":{\"name\":\"Li\",\"bankName\":\"Bank\",\"bankCard\":\"62220000\"}}}";
        System.arraycopy(replies, 0, bodies, 2, replies.length);
        YodaConfirmTest.serve(sentUrls, bodies);
        FragmentActivity screen = YodaConfirmTest.startCheck(REQUEST_CODE, listener);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CompleteBankCardFragment);
        View block = screen.findViewById(R.id.yoda_complete_bank_block_view);
        YodaConfirmTest.waitFor(() -> block.getVisibility() == View.VISIBLE);
        // The prompt's bankCard 62220000 is shown in groups of four, each followed by a space.
        assertEquals("6222 0000 ", ((TextView) screen.findViewById(R.id.yoda_bank_card_number)).getText().toString());
        assertEquals("Li", ((TextView) screen.findViewById(R.id.yoda_bank_card_user_name)).getText().toString());
        return screen;
    }

    @Test
    public void theSixthDigitSendsTheCardAndPassesTheCheck() throws Exception {
        FragmentActivity screen = openPage("{\"status\":1,\"data\":{\"response_code\":\"card-ok\"}}");
        TextInputView card = screen.findViewById(R.id.yoda_bank_card_input_text_view);
        InputConnection input = card.onCreateInputConnection(new EditorInfo());
        // Five digits are one short of the six the field waits for, so nothing is sent yet.
        input.commitText("12345", 1);
        assertTrue(outcomes.isEmpty());
        input.commitText("6", 1);
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed " + REQUEST_CODE + " card-ok", outcomes.get(0));
        // Index 2 is the third request, after page_data and the info call; its path carries the
        // pay action.
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/pay/verify"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCardSentWhileTheServerIsUnreachableIsClearedForAnotherTry() throws Exception {
        FragmentActivity screen = openPage();
        TextInputView card = screen.findViewById(R.id.yoda_bank_card_input_text_view);
        card.onCreateInputConnection(new EditorInfo()).commitText("123456", 1);
        // Three requests mean the verify was tried, and isAllFilled turning false shows the digits
        // were cleared after the failure.
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 3 && !card.isAllFilled());

        // The failed send reports nothing to the listener and leaves the screen open.
        assertTrue(outcomes.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
