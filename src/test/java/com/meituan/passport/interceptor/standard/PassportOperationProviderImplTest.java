package com.meituan.passport.interceptor.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.standard.utils.PassportProviderHolder;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PassportOperationProviderImplTest {

    @Before
    public void setUp() {
        // As the passport init does once the device id is known.
        RuntimeEnvironment.application.registerActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());
    }

    @Test
    public void anExpiredSignInAsksToSignInAgainOnTheTopScreen() {
        IPassportOperationProvider provider = PassportProviderHolder.getProvider();
        assertTrue(provider instanceof PassportOperationProviderImpl);

        AppCompatActivity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        top.setTheme(R.style.PassportTheme);
        PassportProviderHolder.trackEvent("refer", "https://api.example.com/user", 401, new HashMap<String, String>());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(top.getString(R.string.passport_login_tips_expired), message.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(top).getNextStartedActivity();
        assertEquals(UserCenter.ACTION_LOGIN, started.getAction());
    }

    @Test
    public void onTheSignInScreenAnExpiredSignInShowsNothing() {
        Robolectric.buildActivity(LoginActivity.class, new Intent(UserCenter.ACTION_LOGIN)).setup();
        PassportProviderHolder.trackEvent("refer", "https://api.example.com/user", 401, new HashMap<String, String>());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
