/*
 * Runs a type-87 check against three queued replies: page data, a prompt with mobile 138****5678,
 * and a passing verify. The masked mobile is split at the stars, with 138 before the boxes and
 * 5678 after, so four stars leave four digits to type. The test commits three digits, then the
 * fourth, and expects next to turn on only then.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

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
 * The phone page of a check of type 87: the server's masked mobile gives the digits shown around
 * the boxes, and the filled number is sent with "next".
 */
@RunWith(RobolectricTestRunner.class)
public class CompletePhoneFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theHiddenDigitsCompleteTheMobileThatNextSends() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":87,\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{\"mobile\":\"138****5678\"}}}",
                "{\"status\":1,\"data\":{\"response_code\":\"phone-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-phone", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CompletePhoneFragment);
        TextInputView phone = screen.findViewById(R.id.yoda_cp_textInputView);
        // postText is set once the info reply is handled, so waiting on it also waits for the
        // prompt.
        YodaConfirmTest.waitFor(() -> "5678".equals(phone.postText));
        assertEquals("138", phone.preText);

        View next = screen.findViewById(R.id.yoda_cPhone_btn_next);
        InputConnection input = phone.onCreateInputConnection(new EditorInfo());
        input.commitText("123", 1);
        assertFalse(next.isEnabled());
        input.commitText("4", 1);
        assertTrue(next.isEnabled());
        // The full number joins preText, the four typed digits and postText: 138 + 1234 + 5678.
        assertEquals("13812345678", phone.getFullStr());
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-phone phone-ok", outcomes.get(0));
        // The third request carries the number under the login action.
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }
}
