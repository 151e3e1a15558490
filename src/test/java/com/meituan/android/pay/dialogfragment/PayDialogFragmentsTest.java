/*
 * Shows two dialog fragments of the pay flow over a pay screen and checks their text, their
 * buttons and their effect on the screen. The show helper adds the fragment, runs pending
 * transactions and idles the main looper, so the dialog is built before its views are read. The
 * pay screen records the submit url and params it receives, and the last test shows that a host
 * without the submit listener is rejected.
 */
package com.meituan.android.pay.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.dialog.RealNameActivityController;
import com.meituan.android.pay.model.bean.RealNameGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The bind-card success tip and the real-name certification guide of the native pay flow, shown
 * over a pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogFragmentsTest {

    /**
     * Public and static so that Robolectric can create it. The fields keep the arguments of the
     * last submit so the test can read them back.
     */
    public static class PayScreen extends FragmentActivity
            implements RealNameActivityController.OnClickSubmitButtonListener {
        String submitUrl;
        HashMap<String, String> params;

        @Override
        public void onClickSubmitButton(String submitUrl, HashMap<String, String> params) {
            this.submitUrl = submitUrl;
            this.params = params;
        }
    }

    private static Dialog show(PayScreen screen, android.support.v4.app.DialogFragment fragment) {
        fragment.show(screen.getSupportFragmentManager(), "dialog");
        screen.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment.getDialog();
    }

    @Test
    public void theBindCardTipCannotBeCancelledAndItsButtonClosesThePay() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        BindCardSuccessDialogFragment fragment = BindCardSuccessDialogFragment.newInstance("Card 6222 bound");
        Dialog dialog = show(screen, fragment);

        assertEquals("Card 6222 bound", ((TextView) dialog.findViewById(R.id.bind_card_tip_text)).getText().toString());
        // Not cancelable, so back or a touch outside cannot dismiss it; only its button closes it.
        assertFalse(fragment.isCancelable());
        dialog.findViewById(R.id.btn_i_have_known).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Pressing the button both dismisses the dialog and finishes the pay screen.
        assertTrue(screen.isFinishing());
        // Closing the pay says nothing about a payment: the channel reads anything but OK as unpaid.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void theRealNameGuideHandsItsSubmitUrlToThePayScreenAndCancellingCancelsThePay() {
        PayScreen screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        RealNameGuide guide = new RealNameGuide();
        guide.setPageTitle("Confirm your identity");
        guide.setButtonText("Certify");
        guide.setSubmitUrl("/cashier/realname/submit");
        HashMap<String, String> params = new HashMap<>();
        params.put("trans_id", "42");
        CertificateDialogFragment fragment = CertificateDialogFragment.newInstance(guide, params);
        Dialog dialog = show(screen, fragment);

        assertEquals("Confirm your identity", ((TextView) dialog.findViewById(R.id.mpay__real_name_guide_title)).getText().toString());
        dialog.findViewById(R.id.mpay__real_name_guide_submit).performClick();
        assertEquals("/cashier/realname/submit", screen.submitUrl);
        // trans_id is read back from the map the screen received.
        assertEquals("42", screen.params.get("trans_id"));
        // Submitting only passes the url and params to the screen; the screen stays open.
        assertFalse(screen.isFinishing());

        CertificateDialogFragment again = CertificateDialogFragment.newInstance(guide, params);
        Dialog second = show(screen, again);
        // cancel, not dismiss, is called so that the dialog's cancel path runs. That path shows
        // the cancel toast and finishes the screen.
        second.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.mpay__cancel_msg3), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Hosting the guide in an activity that lacks the submit listener throws IllegalStateException
     * once the transaction runs.
     */
    @Test(expected = IllegalStateException.class)
    public void theRealNameGuideNeedsAPayScreenThatSubmits() {
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CertificateDialogFragment.newInstance(new RealNameGuide(), new HashMap<>())
                .show(plain.getSupportFragmentManager(), "dialog");
        plain.getSupportFragmentManager().executePendingTransactions();
    }
}
