/*
 * Checks AnalyseExceptionHandler.handleException on an MTCashierActivity started from a cashier
 * launch URI that carries a trade number and pay token. Code 117003 shows a dialog, and the page
 * finishes with RESULT_CANCELED only once its positive button is clicked. Code 118021 shows the
 * pay-later string. Another PayException shows its message followed by its code in parentheses,
 * and a non-PayException shows the common load-later string.
 */
package com.meituan.android.cashier.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cashier screen's exception handler: an expired order (117003) shows the server's message with
 * its code and its button leaves the cashier; 118021 asks to pay later; other errors take the pay
 * pages' common handling.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyseExceptionHandlerTest {

    /**
     * Built with create() only; the handler gets this page as the context for its dialogs.
     */
    private MTCashierActivity page;

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        page = Robolectric.buildActivity(MTCashierActivity.class, intent).create().get();
    }

    /**
     * Idles the main looper first so that a posted dialog is shown, then reads the message of the
     * newest AlertDialog.
     */
    private static String latestMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void expiredOrderShowsTheCodeAndItsButtonLeavesTheCashier() {
        AnalyseExceptionHandler.handleException(page, new PayException(117003, "Order expired", 3, "117003", null));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog alone does not end the page; only the button does.
        assertFalse(page.isFinishing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the work posted by the click runs before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void payLaterCodeAndOtherErrors() {
        AnalyseExceptionHandler.handleException(page, new PayException(118021, "Busy", 3, "118021", null));
        assertEquals(page.getString(R.string.cashier__error_msg_pay_later), latestMessage());

        AnalyseExceptionHandler.handleException(page, new PayException(1, "Card refused", 3, "E7", null));
        // Worked case: message "Card refused" with code "E7" gives "Card refused(E7)"; the int
        // code 1 does not appear.
        assertEquals("Card refused(E7)", latestMessage());

        AnalyseExceptionHandler.handleException(page, new IllegalStateException("socket closed"));
        assertEquals(page.getString(com.meituan.android.paycommon.lib.R.string.paycommon__error_msg_load_later), latestMessage());
    }
}
