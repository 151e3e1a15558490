/*
 * Robolectric tests that open MTCFlashPaySMSVerifyActivity with a VerifyPayRisksms extra and
 * istime false, then drive its MTCFlashPaySMSVerifyFragment. press walks the view tree and clicks
 * every Button whose text matches a key, which is how digits and delete are typed on the safe
 * keyboard. The tests cover entering and submitting the six-digit code, a resend with its
 * countdown and failed request, and closing the panel.
 */
package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCFlashPaySMSVerifyFragment;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

/**
 * The flash pay's SMS check, opened the way MTCFlashPayFragment opens it: its page is the
 * MTCFlashPaySMSVerifyFragment that the activity puts in.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCFlashPaySMSVerifyActivityTest {

    private static MTCFlashPaySMSVerifyActivity open() {
        return controller().get();
    }

    /**
     * Fills the risk data the page shows: the title, the button text and the SMS code request
     * path.
     */
    private static ActivityController<MTCFlashPaySMSVerifyActivity> controller() {
        VerifyPayRisksms risks = new VerifyPayRisksms();
        risks.setPageTitle("Check your phone");
        risks.setButtonText("Pay now");
        risks.setRiskSmscodeUrl("/api/risk/smscode");
        // A resumed plain Activity is the context the intent is created from.
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), MTCFlashPaySMSVerifyActivity.class);
        intent.putExtra("verify_pay_risksms", risks);
        intent.putExtra("istime", false);
        return Robolectric.buildActivity(MTCFlashPaySMSVerifyActivity.class, intent).setup();
    }

    /**
     * Recurses through every child, so if several buttons share a key text, each of them is
     * clicked.
     */
    private static void press(View root, String key) {
        if (root instanceof Button && key.equals(((Button) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                press(((ViewGroup) root).getChildAt(i), key);
            }
        }
    }

    @Test
    public void sixDigitsOnTheKeyboardEnableTheSubmitThatAnswersTheCode() {
        MTCFlashPaySMSVerifyActivity activity = open();
        // The fragment is looked up by the tag content.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("content") instanceof MTCFlashPaySMSVerifyFragment);
        assertEquals("Check your phone", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        Button submit = activity.findViewById(R.id.submit_button);
        assertEquals("Pay now", submit.getText().toString());
        View keyboard = activity.findViewById(R.id.safe_keyboard);
        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            press(keyboard, key);
        }
        // Five digits keep submit disabled.
        assertFalse(submit.isEnabled());
        press(keyboard, "9");
        // U+232B, the erase-to-the-left sign, is the delete key: typing 12345, then 9, then
        // delete, then 6 leaves 123456.
        press(keyboard, "\u232B");
        press(keyboard, "6");
        assertTrue(submit.isEnabled());

        submit.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The entered code comes back in the result intent under smsCode.
        assertEquals("123456", shadow.getResultIntent().getStringExtra("smsCode"));
    }

    @Test
    public void aResendStartsTheCountdownAndItsFailedRequestShowsTheError() throws Exception {
        MTCFlashPaySMSVerifyActivity activity = open();
        TextView resend = activity.findViewById(R.id.cashier_sms_resend);
        assertTrue(resend.isEnabled());

        resend.performClick();
        // Idling runs what the resend click posted, which starts the countdown.
        ShadowLooper.idleMainLooper();

        assertFalse(resend.isEnabled());
        // Right after the click, the text shows the countdown format filled with 60.
        assertEquals(activity.getString(R.string.cashier__sms_resend_countdown, 60L), resend.getText().toString());
        String failed = activity.getString(R.string.paybase__error_msg_load_later);
        // The failure toast arrives later, so the test polls every 50 ms for up to 20 seconds and
        // idles the looper on each pass.
        long end = System.currentTimeMillis() + 20000;
        while (!failed.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The toast text must be the load-later error string.
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCloseSlidesThePanelOutAndCancels() {
        // The activity is given window focus before the close is clicked.
        MTCFlashPaySMSVerifyActivity activity = controller().windowFocusChanged(true).get();

        activity.findViewById(R.id.cancel).performClick();
        // Advancing the main looper by one second lets the slide-out run before the result is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.isFinishing());
        // Closing the panel sets RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
