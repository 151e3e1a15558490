/*
 * Drives the SMS check activity with pay params that already hold a password. open() builds that
 * launch and submit() types a code and presses verify. The first test lets the real request run
 * and fail, then waits for the toast. The other two feed answers in by hand through onSuccess and
 * onError, and read the result from the shadow.
 */
package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.PayParams;
import com.meituan.android.paybase.retrofit.PayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS check of a direct pay: the pay's params come in, the code typed on pay's SMS page is
 * paid with, and the answer goes back with the params.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCVerifySMSActivityTest {

    /**
     * payPassword is set here so that a later test can prove the result carries the SMS code in
     * its place. The masked phone is what the top message must format into its hint string.
     */
    private static MTCVerifySMSActivity open() {
        PayParams params = new PayParams();
        params.tradeNo = "T1";
        params.payPassword = "123456";
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), MTCVerifySMSActivity.class);
        intent.putExtra("pay_params", params);
        intent.putExtra("phone", "138****0000");
        return Robolectric.buildActivity(MTCVerifySMSActivity.class, intent).setup().get();
    }

    /**
     * The code is written into the field before the click, so the verify action sees "654321". A
     * later assertion finds that value as params.smsCode.
     */
    private static void submit(MTCVerifySMSActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.sms_code)).setText(code);
        activity.findViewById(R.id.verify_sms).performClick();
    }

    @Test
    public void theCodeIsPaidWithAndTheFailedRequestShowsItsError() throws Exception {
        MTCVerifySMSActivity activity = open();
        assertEquals(activity.getString(R.string.cashier__sms_phone_num_hint, "138****0000"),
                ((TextView) activity.findViewById(R.id.top_message)).getText().toString());

        submit(activity, "654321");

        // Waits up to 20 seconds for a toast, checking every 50 ms. Idling the main looper on each
        // pass lets the posted failure callback run. If the time runs out, the assertNotNull below
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ShadowToast.getLatestToast());
        // A failed request leaves the page open, so another code can be typed.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerGoesBackWithTheCodeInsteadOfThePassword() {
        MTCVerifySMSActivity activity = open();
        submit(activity, "654321");
        PayResult result = new PayResult();

        // Calls the success callback directly with request code 13, the same code the
        // expired-order test uses, instead of waiting for a server.
        activity.onSuccess(13, result);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The params come back under "pay_params" with the trade number unchanged, smsCode filled
        // and payPassword cleared. The pay answer comes back separately under "sms_pay_result".
        PayParams params = (PayParams) shadow.getResultIntent().getSerializableExtra("pay_params");
        assertEquals("T1", params.tradeNo);
        assertEquals("654321", params.smsCode);
        assertNull(params.payPassword);
        assertNotNull(shadow.getResultIntent().getSerializableExtra("sms_pay_result"));
    }

    @Test
    public void anExpiredPayAsksAndClosesWithItsOwnCode() {
        MTCVerifySMSActivity activity = open();
        submit(activity, "654321");

        // The PayException carries code 117003, the message, level 2, the code again as a string
        // and an empty detail.
        activity.onError(13, new PayException(117003, "The order has expired", 2, "117003", ""));

        // The error first shows a dialog and leaves the activity running. Only the positive
        // button, after the looper runs the click's work, finishes it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // The finish uses result code 342, neither RESULT_OK nor RESULT_CANCELED.
        assertEquals(342, shadowOf(activity).getResultCode());
    }
}
