/*
 * Robolectric test that calls BarcodeVerifyPwdActivity.start from a plain opener activity, then
 * builds the activity from the intent that start produced. It reads the
 * PasswordConfirmPageFragment's title and tips and enters a finished password. It then reports a
 * level 5 PayException through onError and checks that the error tip shows while the activity
 * stays open. Finally it reports success with a BarcodePageInfo and checks that BarCodeActivity
 * starts and the host finishes. The error is checked before onSuccess because onSuccess finishes
 * the activity.
 */
package com.meituan.android.barcodecashier.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.R;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bar-code pay password check, opened through its start: the page shows the check's texts, the
 * finished password goes to the check, a wrong password (level 5) stays on the page under the
 * password, the accepted check opens the bar-code screen with its page and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeVerifyPwdActivityTest {

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void thePasswordPageShowsTheCheckAndItsAnswersLeadOn() {
        // A bare Activity serves only as the caller of start, so its shadow records the intent
        // that start launches.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPayPassword check = new Gson().fromJson("{\"page_title\":\"Enter the pay password\","
                + "\"page_subtip\":\"to show the code\"}", CheckPayPassword.class);
        // The last argument becomes the page title; the CheckPayPassword parsed from JSON supplies
        // the tip and the subtip.
        BarcodeVerifyPwdActivity.start(opener, "q1", "bankpay", "card1", 0, 7, check, "Pay code");
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        // start must use startActivityForResult with request code 1002.
        assertEquals(1002, started.requestCode);

        // The recorded intent is reused unchanged, so the activity sees exactly the extras that
        // start put in.
        BarcodeVerifyPwdActivity host = Robolectric.buildActivity(BarcodeVerifyPwdActivity.class, started.intent).setup().get();
        PasswordConfirmPageFragment page = (PasswordConfirmPageFragment) host.getContentFragment();
        View view = page.getView();
        assertEquals("Pay code", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Enter the pay password", ((TextView) view.findViewById(R.id.tip)).getText().toString());
        assertEquals("to show the code", ((TextView) view.findViewById(R.id.subtip)).getText().toString());

        // true marks the six digits as complete, which hands the password on before any answer
        // arrives.
        page.onPasswordChanged("123456", true);
        // The error arrives on request code 1 with code 118012 and level 5, and its message
        // becomes the text of the error tip.
        host.onError(1, new PayException(118012, "Wrong password", 5, "", null));
        TextView errorTip = view.findViewById(R.id.error_tip);
        assertEquals(View.VISIBLE, errorTip.getVisibility());
        assertEquals("Wrong password", errorTip.getText().toString());
        // A wrong password must not close the page, so the user can retry on the same view.
        assertTrue(!host.isFinishing());

        host.onSuccess(1, new BarcodePageInfo());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
        // The host finishes after starting BarCodeActivity, so the password page does not stay
        // behind it.
        assertTrue(host.isFinishing());
    }
}
