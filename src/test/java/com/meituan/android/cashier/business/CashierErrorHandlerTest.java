/*
 * Feeds PayExceptions and other throwables to CashierErrorHandler, PayErrorHelper and
 * PaymentUrlPresenter on a fresh Activity. latestDialog() idles the main looper before reading the
 * newest dialog, so dialogs posted by the handlers are already showing. In each PayException the
 * third argument is the level and the fourth the error code, which is appended to the message in
 * parentheses. Clicking a dialog button and idling again is what lets its action run.
 */
package com.meituan.android.cashier.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.password.PayErrorHelper;
import com.meituan.android.paybase.retrofit.PayException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay error levels: level 2 and 3 errors show the pay dialog with the server's error code,
 * and a level 2 one leads back to the cashier screen; other failures are a toast. The pay URL
 * presenter answers an already-paid order with that dialog, whose button asks for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierErrorHandlerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles first because the dialog may be posted to the main looper rather than shown at once.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void levelTwoErrorLeadsBackToTheCashier() {
        new CashierErrorHandler(activity).handleError(new PayException(1, "Order closed", 2, "E100", null));

        AlertDialog dialog = latestDialog();
        // The dialog text is the message followed by the error code in brackets: "Order closed"
        // and "E100" become "Order closed(E100)".
        assertEquals("Order closed(E100)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button's action starts MTCashierActivity from the same activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MTCashierActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void levelThreeErrorShowsCodeAndDetailOnlyWhenGiven() {
        // With a null error code, the dialog shows the message alone, without empty brackets.
        new CashierErrorHandler(activity).handleError(new PayException(1, "Card refused", 3, null, null));
        assertEquals("Card refused", shadowOf(latestDialog()).getMessage().toString());

        // Adding a detail ("Try another card") does not change the dialog text. Only the code E7
        // is appended.
        PayErrorHelper.showPayError(activity, new PayException(1, "Card refused", 3, "E7", "Try another card"));
        assertEquals("Card refused(E7)", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void otherFailuresAreAToast() {
        // An exception that is not a PayException opens no dialog. It shows the paybase load-later
        // string as a toast.
        PayErrorHelper.showPayError(activity, new IllegalStateException("socket closed"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(activity.getString(com.meituan.android.paybase.R.string.paybase__error_msg_load_later),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alreadyPaidOrderAsksForARetry() {
        List<String> calls = new ArrayList<>();
        // The second argument is null here. Each callback records its call, so the list shows
        // exactly which ones ran.
        PaymentUrlPresenter presenter = new PaymentUrlPresenter(activity, null, new PaymentUrlCallback() {
            @Override
            public void onRetry() {
                calls.add("retry");
            }

            @Override
            public void onPayStarted(String payType, String url) {
                calls.add("pay " + payType);
            }
        });
        // ArenaAbTestConfig.alreadyPayedErrorCode at level 3 opens the same "message(code)" dialog
        // as other level 3 errors.
        presenter.handleError(new PayException(ArenaAbTestConfig.alreadyPayedErrorCode, "Already paid", 3, "E9", null));

        AlertDialog dialog = latestDialog();
        assertEquals("Already paid(E9)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button triggers onRetry only; onPayStarted is never called.
        assertEquals(java.util.Collections.singletonList("retry"), calls);
    }
}
