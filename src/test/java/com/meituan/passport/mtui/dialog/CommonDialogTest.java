/*
 * Shows CommonDialog with only a message and a continue-button text, then checks what its view
 * displays: the given texts, the default cancel text, and a hidden title and image. Clicking
 * cancel dismisses the dialog, and once the looper runs no fragment is left in the manager under
 * its tag.
 */
package com.meituan.passport.mtui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void theDialogShowsItsArgumentsAndCancelClosesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("message", "Use this number?");
        // Only message and continueButtonText are set. The title, image and cancel text are left
        // out, which the checks below rely on.
        args.putString("continueButtonText", "Yes");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "common");
        // show() commits a transaction, so the looper is idled before the dialog's view is read.
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("Use this number?", ((TextView) view.findViewById(R.id.passport_warning_message)).getText().toString());
        assertEquals("Yes", ((TextView) view.findViewById(R.id.passport_warning_agree)).getText().toString());
        // With no cancel text in the arguments, the cancel button shows the passport_cancel
        // string.
        assertEquals(activity.getString(R.string.passport_cancel), ((TextView) view.findViewById(R.id.passport_warning_cancel)).getText().toString());
        // No title and no image were given, so both are hidden.
        assertEquals(View.GONE, view.findViewById(R.id.passport_warning_title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.passport_warning_image).getVisibility());
        // The dialog is registered under the tag passed to show(), which the final check uses to
        // prove it was removed.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("common"));

        view.findViewById(R.id.passport_warning_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel dismisses the dialog, so after idling nothing is found under the tag common.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("common"));
    }
}
