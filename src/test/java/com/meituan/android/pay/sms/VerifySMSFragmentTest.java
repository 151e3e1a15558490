package com.meituan.android.pay.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.widgets.ProgressButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SMS code page as its host screens use it: added with newInstance to a screen that sends the
 * code and checks it (VerifyHost).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifySMSFragmentTest {

    public static class HostActivity extends FragmentActivity implements VerifySMSFragment.VerifyHost {
        final List<Boolean> resends = new ArrayList<>();
        String code;
        SmsVerifyResultListener listener;

        @Override
        public void requestResend(boolean first) {
            resends.add(first);
        }

        @Override
        public void submitCode(String code, SmsVerifyResultListener listener) {
            this.code = code;
            this.listener = listener;
        }
    }

    private HostActivity host;
    private View view;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(HostActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VerifySMSFragment.newInstance("Code sent to 138****0000", null, 1))
                .commitNow();
        view = host.findViewById(R.id.root_view);
    }

    @Test
    public void asksForTheFirstCodeAndCountsDownTheResend() {
        assertEquals("Code sent to 138****0000", ((TextView) view.findViewById(R.id.top_message)).getText().toString());
        assertEquals(1, host.resends.size());
        assertTrue(host.resends.get(0));
        Button resend = (Button) view.findViewById(R.id.resend_sms);
        assertFalse(resend.isEnabled());

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.resends.size());
        assertFalse(host.resends.get(1));
        assertFalse(resend.isEnabled());
    }

    @Test
    public void submitsTheCodeAndShowsALightErrorInItsTip() {
        EditText input = (EditText) view.findViewById(R.id.sms_code);
        input.requestFocus();
        input.setText("123456");
        ProgressButton verify = (ProgressButton) view.findViewById(R.id.verify_sms);
        assertTrue(verify.isEnabled());
        verify.performClick();

        assertEquals("123456", host.code);
        assertTrue(verify.isLoading());
        assertTrue(host.listener.onVerifyError(new PayException(1, "Wrong code", 1, "", "")));
        assertFalse(verify.isLoading());
        TextView tip = (TextView) view.findViewById(R.id.error_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Wrong code", tip.getText().toString());
        // A dialog-level error is left to the host.
        assertFalse(host.listener.onVerifyError(new PayException(2, "Card frozen", 2, "", "")));
    }

    @Test
    public void aShortCodeShowsTheFormatTip() {
        ((EditText) view.findViewById(R.id.sms_code)).setText("12");
        view.findViewById(R.id.verify_sms).performClick();
        TextView tip = (TextView) view.findViewById(R.id.error_tip);
        assertEquals(host.getString(R.string.mpay__bank_item_error_tip_sms_format), tip.getText().toString());
    }

    @Test
    public void aShortCodeIsNotSubmitted() {
        ((EditText) view.findViewById(R.id.sms_code)).setText("12");
        view.findViewById(R.id.verify_sms).performClick();
        assertNull(host.code);
        assertFalse(((ProgressButton) view.findViewById(R.id.verify_sms)).isLoading());
    }

    @Test
    public void theCannotReceiveLinkExplainsInADialog() {
        view.findViewById(R.id.fail_receive_sms_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theDigitKeyboardTypesIntoTheFocusedInput() {
        EditText input = (EditText) view.findViewById(R.id.sms_code);
        input.requestFocus();
        View keyboard = ((android.view.ViewGroup) view).getChildAt(((android.view.ViewGroup) view).getChildCount() - 1);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        clickKey(keyboard, "4");
        clickKey(keyboard, "2");
        clickKey(keyboard, "\u232B");
        assertEquals("4", input.getText().toString());
    }

    private static void clickKey(View keyboard, String key) {
        ArrayList<View> found = new ArrayList<>();
        keyboard.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
