/*
 * Runs a type-18 check with three replies: the type, a wrong-password error 121044, and a pass.
 * Digits are typed through the input view's input connection: five leave next disabled and the
 * sixth enables it. The first submit must show the server's message as a toast, send a pay verify,
 * clear the boxes and disable next again without any outcome. Six new digits and a second submit
 * must then pass with the third reply's response code and finish the screen.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.widget.view.TextInputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The password page of a check of type 18: six digits enable "next", which sends the password;
 * a wrong one (a retry code) clears the boxes for another try, a right one passes the check.
 */
@RunWith(RobolectricTestRunner.class)
public class PwdFragmentTest {

    /**
     * Outcome texts from YodaConfirmTest.record; it must stay empty until the right password.
     */
    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        // Resets the shared client's call factory after the test.
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void aWrongPasswordIsRetriedAndARightOnePassesTheCheck() throws Exception {
        List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[18],\"action\":\"pay\"}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"wrong password\"}}",
                "{\"status\":1,\"data\":{\"response_code\":\"resp-9\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-pwd", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof PwdFragment);
        TextInputView input = screen.findViewById(R.id.yoda_pwd_textInputView);
        View next = screen.findViewById(R.id.yoda_pwd_btn_next);
        // One type only: no entry to another way of verifying.
        assertEquals(View.GONE, screen.findViewById(R.id.yoda_pwd_choose_other_type).getVisibility());

        // Text is committed as a keyboard would send it. Five digits don't fill the six boxes, so
        // next stays disabled.
        input.onCreateInputConnection(new EditorInfo()).commitText("12345", 1);
        assertFalse(next.isEnabled());
        // The sixth digit fills every box and enables next.
        input.onCreateInputConnection(new EditorInfo()).commitText("1", 1);
        assertTrue(next.isEnabled());
        next.performClick();
        // 121044 is shown as a toast with the server's message, and the check goes on.
        YodaConfirmTest.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/pay/verify"));
        // The boxes are cleared, so next stays disabled until six new digits are entered.
        assertFalse(input.isAllFilled());
        assertFalse(next.isEnabled());
        assertTrue(outcomes.isEmpty());

        // Six digits committed at once fill every box; the submit takes the third reply.
        input.onCreateInputConnection(new EditorInfo()).commitText("654321", 1);
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed rc-pwd resp-9", outcomes.get(0));
        assertTrue(screen.isFinishing());
    }
}
