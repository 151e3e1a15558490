/*
 * Runs a type-89 check whose page data also lists type 18 and whose verify answer is error 121060.
 * The test waits for the info request that the page sends when shown. It then types seven and
 * eight digits to find where "next" turns on, and clicks it to read the failure reported to the
 * listener.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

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
 * The birthday page of a check of type 89: it asks for its info when shown, eight digits enable
 * "next", and an error that is not a retry code ends the check.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteBirthdayFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void aRefusedBirthdayEndsTheCheck() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":[89,18],\"action\":\"login\"}}",
                "{\"status\":1,\"data\":{\"prompt\":{}}}",
                "{\"status\":0,\"error\":{\"code\":121060,\"message\":\"locked\"}}");
        FragmentActivity screen = YodaConfirmTest.startCheck("rc-bd", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CompleteBirthdayFragment);
        // The second request is the page's info call, made before any input.
        YodaConfirmTest.waitFor(() -> sentUrls.size() == 2);
        assertTrue(sentUrls.get(1), sentUrls.get(1).endsWith("mtgsig/v2/ext_api/login/info"));
        // Two types: the entry to the other way is offered.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yoda_completebirthday_choose_other_type).getVisibility());
        EditText birthday = screen.findViewById(R.id.yoda_completebirthday_editText);
        View next = screen.findViewById(R.id.yoda_completebirthday_verify_next);

        // Seven digits keep next off; the eighth, making 19900101, turns it on.
        birthday.setText("1990010");
        assertFalse(next.isEnabled());
        birthday.setText("19900101");
        assertTrue(next.isEnabled());
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        // The error's code reaches the listener unchanged, and the screen closes with it.
        assertEquals("failed rc-bd 121060", outcomes.get(0));
        assertTrue(screen.isFinishing());
    }
}
