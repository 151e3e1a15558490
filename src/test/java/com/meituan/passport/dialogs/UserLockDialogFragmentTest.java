package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserUnlockFragment;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLockDialogFragmentTest {

    private final List<Object> results = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void startTheApp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private AlertDialog show(int code, String username) {
        UserLockDialogFragment fragment = new UserLockDialogFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", "server message");
        args.putString("username", username);
        fragment.setArguments(args);
        fragment.getResultObservable().subscribe(results::add, results::add, () -> results.add("end"));
        fragment.show(activity.getSupportFragmentManager(), "lock");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anExpiredSignInSignsOutAndOpensTheSignInScreen() {
        User user = new User();
        user.id = 3;
        user.token = "t3";
        UserCenter.getInstance(activity).loginSuccess(user);
        AlertDialog dialog = show(401, null);
        assertEquals(activity.getString(R.string.passport_token_invalid_please_relogin), message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserCenter.getInstance(activity).isLogin());
        assertEquals(20000, ((com.meituan.passport.pojo.LogoutInfo.NativeUrlData)
                UserCenter.getInstance(activity).getLastLogoutInfo().getData()).code);
        assertNotNull(nextStarted(UserCenter.ACTION_LOGIN));
        assertEquals("end", results.get(0));
    }

    @Test
    public void aLockedAccountIsUnlockedOnTheUnlockPage() {
        AlertDialog dialog = show(403, "locked-user");
        assertEquals(activity.getString(R.string.passport_detect_account_anomaly_locked), message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("unlock"));
        Intent page = nextStarted(Intent.ACTION_VIEW);
        assertEquals("locked-user", page.getData().getQueryParameter("username"));
        assertTrue(results.isEmpty());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(UserUnlockFragment.ACTION_SET_USER_INFO).putExtra("data", "{\"id\":5}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"id\":5}", results.get(0));
        assertEquals("end", results.get(1));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("unlock"));
    }

    @Test
    public void aFailedUnlockEndsWithTheServersMessage() {
        show(403, "locked-user").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(UserUnlockFragment.ACTION_UNLOCK_FAIL));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.get(0) instanceof UserLockDialogFragment.LockException);
        assertEquals("server message", ((Throwable) results.get(0)).getMessage());
    }

    @Test
    public void withoutAUsernameNoUnlockPageOpens() {
        show(403, null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.get(0) instanceof UserLockDialogFragment.LockException);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("unlock"));
    }

    @Test
    public void cancelEndsTheDialogsStreamWithTheServersMessage() {
        show(405, null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("server message", ((Throwable) results.get(0)).getMessage());
    }

    /** The next started screen of the action, skipping what the application starts on its own. */
    private Intent nextStarted(String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
