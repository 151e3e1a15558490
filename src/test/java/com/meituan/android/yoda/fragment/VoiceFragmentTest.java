package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The voice page of a check of type 40: once the user says a call suits them, the code is
 * called in, then the typed code is verified.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest {

    final List<String> outcomes = new ArrayList<>();
    final List<String> sentUrls = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    /** The view (or one below it) that the test picks, e.g. a dialog's text. */
    static View find(View view, Predicate<View> which) {
        if (which.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCalledInCodeVerifiesTheCheck() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[40],\"action\":\"login\",\"mobile\":\"138****5678\"}}",
                "{\"status\":1,\"data\":{}}",
                "{\"status\":1,\"data\":{\"response_code\":\"voice-ok\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-voice", YodaConfirmTest.record(outcomes));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof VoiceFragment);
        TextView send = screen.findViewById(R.id.yoda_sms_voice_btn_send_code);
        TextView verify = screen.findViewById(R.id.yoda_sms_voice_btn_verify);

        send.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(1, sentUrls.size());
        find(ask.getWindow().getDecorView(), v -> v instanceof TextView && "方便".contentEquals(((TextView) v).getText()))
                .performClick();
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 2 && !send.isEnabled() && "60秒".equals(send.getText().toString()));
        assertFalse(ask.isShowing());
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/login/info"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yoda_sms_voice_tip_after_send).getVisibility());

        ((TextView) screen.findViewById(R.id.yoda_sms_voice_editText_code)).setText("4321");
        verify.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());
        assertEquals("passed rc-voice voice-ok", outcomes.get(0));
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
    }
}
