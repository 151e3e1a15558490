package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.widget.view.TextSuccessInputViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The name page of a check of type 100: the server's masked name gives the characters shown
 * around the box of the hidden ones, and "next" sends the completed name.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteNameFragmentTest {

    final List<String> outcomes = new ArrayList<>();

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void theHiddenCharactersCompleteTheNameThatNextSends() throws Exception {
        final List<String> sentUrls = new ArrayList<>();
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{\"type\":100,\"action\":\"login\"}}",
                // The prompt comes as a JSON text, which the page reads with Gson.
                "{\"status\":1,\"data\":{\"prompt\":\"{\\\"name\\\":\\\"A**e\\\",\\\"message\\\":\\\"Your name\\\"}\"}}",
                "{\"status\":1,\"data\":{\"response_code\":\"name-ok\"}}");
        // A request code as long as an AES key: the name is encrypted with it.
        FragmentActivity screen = YodaConfirmTest.startCheck("0123456789abcdef0123456789abcdef", YodaConfirmTest.record(outcomes));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("yoda_page") instanceof CompleteNameFragment);
        TextView prompt = screen.findViewById(R.id.yoda_cn_textView2);
        YodaConfirmTest.waitFor(() -> "Your name".equals(prompt.getText().toString()));
        TextSuccessInputViewGroup name = screen.findViewById(R.id.yoda_cn_textSuccessInputViewGroup);
        assertEquals(1, name.boxes.size());

        View next = screen.findViewById(R.id.yoda_cName_btn_next);
        name.boxes.get(0).onCreateInputConnection(new EditorInfo()).commitText("b", 1);
        assertFalse(next.isEnabled());
        name.boxes.get(0).onCreateInputConnection(new EditorInfo()).commitText("c", 1);
        assertTrue(next.isEnabled());
        assertEquals("Abce", name.getFullStr());
        next.performClick();
        YodaConfirmTest.waitFor(() -> !outcomes.isEmpty());

        assertEquals("passed 0123456789abcdef0123456789abcdef name-ok", outcomes.get(0));
        assertTrue(sentUrls.get(2), sentUrls.get(2).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertTrue(screen.isFinishing());
    }
}
