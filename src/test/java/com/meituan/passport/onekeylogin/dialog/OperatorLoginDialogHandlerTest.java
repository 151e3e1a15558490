/*
 * Checks that OperatorLoginDialogHandler refuses to show the one-tap dialog when no pre-login has
 * succeeded, reporting through its callback a false result and an OperatorLoginException carrying
 * ERROR_PRELOGIN_FAIL.
 */
package com.meituan.passport.onekeylogin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.passport.onekeylogin.dialog.exception.OperatorLoginException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperatorLoginDialogHandlerTest {

    @Test
    public void theDialogIsRefusedWithThePreloginErrorWhenNoPreloginSucceeded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lists collect every callback, so the test can prove that exactly one result arrived.
        final List<Throwable> errors = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();
        OperatorLoginDialogHandler.getInstance().showLoginDialog(activity, "c_page", new OperatorLoginDialogHandler.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Throwable exception) {
                results.add(isSuccess);
                errors.add(exception);
            }
        });

        // No looper idle comes before these asserts, so the refusal must be delivered
        // synchronously within showLoginDialog.
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertTrue(errors.get(0) instanceof OperatorLoginException);
        assertEquals(OperatorLoginException.ERROR_PRELOGIN_FAIL, ((OperatorLoginException) errors.get(0)).getErrorCode());
    }
}
