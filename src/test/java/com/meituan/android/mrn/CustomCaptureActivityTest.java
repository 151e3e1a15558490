/*
 * Tests how the capture activity handles scanned text. A link with a known scheme is returned to
 * the caller as the result_url extra with RESULT_OK, and the screen closes. Any other text keeps
 * the screen open behind an error dialog whose positive button closes it.
 */
package com.meituan.android.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    /**
     * Builds the activity from an explicit intent and stops after create, so no later lifecycle
     * steps run.
     */
    private CustomCaptureActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity.class);
        ActivityController<CustomCaptureActivity> controller = Robolectric.buildActivity(CustomCaptureActivity.class, intent);
        return controller.create().get();
    }

    @Test
    public void aScannedLinkOfAKnownSchemeGoesBackToTheCaller() {
        CustomCaptureActivity activity = start();

        // The scheme is written in upper case, so this case also covers the letter case of the
        // scheme.
        activity.b("HTTPS://example.com/page?id=1");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HTTPS://example.com/page?id=1", shadowOf(activity).getResultIntent().getStringExtra("result_url"));
    }

    @Test
    public void anotherCodeShowsTheErrorDialogWhoseButtonClosesTheScreen() {
        CustomCaptureActivity activity = start();

        activity.b("plain text of a code");

        // Text that is not a known link leaves the activity running and shows a dialog instead.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("认证错误", shadowOf(dialog).getMessage().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mrn_dialog_positive),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the finishing state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
