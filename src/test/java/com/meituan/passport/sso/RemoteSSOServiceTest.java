/*
 * Binds RemoteSSOService under Robolectric, wraps the returned binder with the AIDL stub, and
 * checks that getSSOInfo follows UserCenter's sign-in state. It yields null after a logout, and
 * the user's id and token plus this app's package name after loginSuccess. A second test checks
 * that CallerVerifier accepts this app's own package and rejects another package name and null.
 */
package com.meituan.passport.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSSOServiceTest {

    @Test
    public void boundServiceHandsOutTheSignedInAccountOnly() throws Exception {
        Context context = RuntimeEnvironment.application;
        // onBind is called directly instead of going through bindService, so the binder comes back
        // synchronously.
        RemoteSSOService service = Robolectric.buildService(RemoteSSOService.class).create().get();
        IBinder binder = service.onBind(new Intent(context, RemoteSSOService.class));
        IRemoteSSOService remote = IRemoteSSOService.Stub.asInterface(binder);

        UserCenter userCenter = UserCenter.getInstance(context);
        // UserCenter is a per-process singleton, so the test logs out first rather than assume no
        // user was left signed in.
        userCenter.positiveLogout();
        assertNull(remote.getSSOInfo());

        User user = new User();
        user.id = 7;
        user.username = "rider";
        user.token = "tok-7";
        userCenter.loginSuccess(user);
        SSOInfo info = remote.getSSOInfo();
        assertEquals(7, info.userId);
        assertEquals("tok-7", info.token);
        assertEquals(context.getPackageName(), info.packageName);
        // Logging out again keeps user 7 from staying signed in for later tests.
        userCenter.positiveLogout();
    }

    @Test
    public void onlyThisAppOrSameSignatureAppsAreTrusted() {
        Context context = RuntimeEnvironment.application;
        assertTrue(CallerVerifier.isTrustedCaller(context, context.getPackageName()));
        assertFalse(CallerVerifier.isTrustedCaller(context, "com.example.other"));
        assertFalse(CallerVerifier.isTrustedCaller(context, null));
    }
}
