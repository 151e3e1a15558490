package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A locked account that the pay library reports (through the app's WalletConfigurator) shows the
 * lock dialog; how it ends decides whether the pay page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLockHandlerTest {

    private MApplication app;
    private AppCompatActivity page;

    @Before
    public void signIn() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        User user = new User();
        user.id = 7L;
        user.token = "t-7";
        user.username = "locked-user";
        UserCenter.getInstance(app).loginSuccess(user);
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void lockAndPress(int code, int button) {
        PayConfig.getExceptionHandler().handleUserLockException(page, code, "locked");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("user_lock");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a403OpensTheUnlockPageAndAnUnlockClosesThePayPage() {
        lockAndPress(403, DialogInterface.BUTTON_POSITIVE);

        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("unlock"));
        assertEquals("locked-user", nextStarted(Intent.ACTION_VIEW).getData().getQueryParameter("username"));
        assertFalse(page.isFinishing());
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent(UserUnlockFragment.ACTION_SET_USER_INFO).putExtra("data", "{\"id\":7}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void a401SignsOutAndOpensTheSignInButCancelKeepsThePage() {
        lockAndPress(401, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserCenter.getInstance(app).isLogin());
        assertFalse(page.isFinishing());

        lockAndPress(401, DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertNotNull(nextStarted(UserCenter.ACTION_LOGIN));
        assertTrue(page.isFinishing());
    }

    /** The next started screen of the action, skipping what the application starts on its own. */
    private Intent nextStarted(String action) {
        Intent intent;
        while ((intent = shadowOf(page).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
