/*
 * Runs a type-110 check with three queued replies in order: page data, an info prompt naming "Li",
 * and a passing verify. The test waits for the tips to show the name in corner brackets. It then
 * commits five digits and an "x" through the field's input connection, as a keyboard would.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.widget.view.TextInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The ID page of a check of type 110: its tips name the user of the server's prompt, and the
 * sixth character typed (digits, or "x" last) sends the ID for the check.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteIDCardFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theSixthCharacterSendsTheIdAndPassesTheCheck() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":110,\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"name\":\"Li\"}}}",
                "{\"status\":1,\"data\":{\"response_code\":\"id-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-id", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CompleteIDCardFragment);
        TextView tips = screen.findViewById(R.id.tv_complete_id_tips);
        // The tips are filled only after the info reply is handled, so the test waits for the name
        // rather than reading it at once.
        YodaConfirmTest.waitFor(() -> tips.getText().toString().contains("「Li」"));

        TextInputView id = screen.findViewById(R.id.text_input_enter_id);
        InputConnection input = id.onCreateInputConnection(new EditorInfo());
        input.commitText("12345", 1);
        // Five characters send nothing, and the check stays open with no outcome.
        assertTrue(outcomes.isEmpty());
        // An "x" as the sixth character is accepted and completes the entry.
        input.commitText("x", 1);
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-id id-ok", outcomes.get(0));
        // The third request posts the ID under the login action.
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }
}
