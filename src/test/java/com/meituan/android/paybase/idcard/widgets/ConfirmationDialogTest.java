/*
 * Each test shows the prompt through its safe show, presses one of its buttons, and then reads the
 * activity's Robolectric shadow for the intent it started and whether it is finishing. A shared
 * helper shows the prompt and returns the dialog that both tests act on.
 */
package com.meituan.android.paybase.idcard.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The permission prompt of the id-card screens: back does not close it, and either button ends the
 * screen, the positive one after opening the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationDialogTest {

    /**
     * Shows the prompt under the tag "confirm" and then looks it up by the same tag. The tag is
     * the only link between the two steps, so both must stay the same.
     */
    private static AlertDialog show(FragmentActivity activity) {
        ConfirmationDialog.newInstance("需要相机权限").showSafely(activity.getSupportFragmentManager(), "confirm");
        // Runs the main looper's queued work so the show has taken effect before the fragment and
        // its dialog are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((ConfirmationDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm")).getDialog();
    }

    @Test
    public void settingsButtonOpensTheAppsSettingsAndEndsTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        // The key handler is called directly with a back key-up event. A true result means the
        // prompt keeps the key, which is why it stays open.
        assertTrue(ConfirmationDialog.onDialogKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs through the main looper, so the looper is idled before the started
        // intent and the finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is aimed at this app alone, through a package: URI built from the
        // activity's own package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelEndsTheScreenWithoutSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // On cancel, nothing at all is started, not only no settings intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
