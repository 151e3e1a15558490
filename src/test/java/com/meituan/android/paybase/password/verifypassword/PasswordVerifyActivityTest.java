/*
 * The check is started for a result from a plain opener activity, and the intent it queued is read
 * back and used to build the real activity, so the activity gets whatever extras start put in. The
 * test then feeds errors straight into the activity's error callback. It checks how the page, its
 * dialog and the activity's result react to each error, without any network request.
 */
package com.meituan.android.paybase.password.verifypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay password check, opened through its start: a wrong password stays on the page, another
 * failure asks to type again or leave, and leaving answers cancelled (the pay host is not here, so
 * nothing answers the check as passed).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordVerifyActivityTest {

    /**
     * Marks the app as started and puts in place the pay provider and pay config that the activity
     * and its fragment read while they are created.
     */
    @Before
    public void setUp() {
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFailedCheckStaysOnThePageOrEndsCancelled() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 9 must come back unchanged on the started request, which the next lines
        // check.
        PasswordVerifyActivity.start(opener, new PasswordPageText(), 9);
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        PasswordVerifyActivity host = Robolectric.buildActivity(PasswordVerifyActivity.class, started.intent).setup().get();
        // The page that shows the error tip is the activity's content fragment, so its view is
        // where the tip is looked for.
        PasswordConfirmPageFragment page = (PasswordConfirmPageFragment) host.getContentFragment();

        host.verifyPassword("123456", page);
        // Code 118012 is handled as a wrong password: the page's own error tip shows, and no
        // dialog opens.
        host.onError(1, new PayException(118012, "Wrong password", 5, "", null));
        TextView errorTip = page.getView().findViewById(R.id.error_tip);
        assertEquals(View.VISIBLE, errorTip.getVisibility());

        // Any other code, 1 here, opens an alert whose message is the exception's message.
        host.onError(1, new PayException(1, "Busy", 2, "", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Busy", shadowOf(dialog).getMessage().toString());
        // The retry listener's button closes the alert and leaves the activity open, so the
        // password can be typed again.
        PasswordVerifyConfirmListener.create(host).onClickButton(dialog);
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        host.onError(1, new PayException(1, "Busy", 2, "", null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The leave path finishes through posted work, so the looper is idled before finishing and
        // the result are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
