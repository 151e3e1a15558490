/*
 * Shows the voice-code confirmation dialog fragment in a Robolectric activity and checks its
 * message and its positive button. The arguments Bundle and the listener are both set before
 * show(). The main looper is idled after show() so the fragment transaction has run and the dialog
 * exists, and again after the click so work posted by the button has run before the listener's
 * output is read.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceConfirmDialogFragmentTest {

    @Test
    public void theVoiceCodeQuestionShowsItsTextAndTheCallNowButtonConfirms() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VoiceConfirmDialogFragment fragment = new VoiceConfirmDialogFragment();
        Bundle args = new Bundle();
        // Only the content string is asserted as the dialog message; the mobile number and the
        // forget_password flag go into the same Bundle but nothing checks them directly.
        args.putString("mobile", "13800138000");
        args.putString("content", "call 138****8000");
        args.putBoolean("forget_password", true);
        fragment.setArguments(args);
        List<String> confirmed = new ArrayList<>();
        fragment.setListener(confirmed::add);
        fragment.show(activity.getSupportFragmentManager(), "voice");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("call 138****8000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed.size());
        // In this run the listener receives an empty string, not the mobile number passed in the
        // arguments.
        assertEquals("", confirmed.get(0));
    }
}
