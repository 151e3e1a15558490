/*
 * Shows the weak-password dialog in a bare activity and checks both of its buttons. The positive
 * button starts RetrievePassportActivity with the open-password-page command and finishes the
 * host. The negative button finishes the host without starting that page. initApp runs first, and
 * started() works through every recorded start to find the one for the wanted class.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.passport.retrieve.RetrievePassportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordTooWeakDialogFragmentTest {

    @Before
    public void startTheApp() {
        // The terms are accepted and the app is running, as after the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /**
     * Shows the dialog under the tag weak and idles so it is created, then returns it as the
     * support AlertDialog so its buttons can be fetched.
     */
    private static AlertDialog show(AppCompatActivity activity) {
        PasswordTooWeakDialogFragment fragment = new PasswordTooWeakDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), "weak");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    /** The started screen of the given class, skipping what the application starts on its own. */
    private static Intent started(AppCompatActivity activity, Class<?> page) {
        Intent intent;
        // Each getNextStartedActivity call removes one recorded intent, so the loop uses up the
        // queue. Intents without a component are skipped, and null means no start matched.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void modifyOpensThePasswordPageAndClosesTheScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.passport_password_weak_tip),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = started(activity, RetrievePassportActivity.class);
        assertEquals(RetrievePassportActivity.COMMAND_OPEN_PWD_PAGE, started.getStringExtra(RetrievePassportActivity.KEY_COMMAND));
        // The host screen finishes along with the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesTheScreenWithoutOpeningAPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog dialog = show(activity);
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means no recorded start named RetrievePassportActivity.
        assertNull(started(activity, RetrievePassportActivity.class));
        assertTrue(activity.isFinishing());
    }
}
