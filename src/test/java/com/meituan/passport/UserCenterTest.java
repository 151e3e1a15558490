/*
 * Drives one login and one logout through UserCenter and checks both the stored state and the
 * event stream. Events from loginEventObservable are collected in order into a list. The logout
 * callback writes into a one-element array, since the anonymous classes can only reach effectively
 * final locals. The test expects both to be delivered before the calls return, so the assertions
 * follow at once with no waiting.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void loginThenLogoutIsKeptAndAnnounced() {
        Context context = RuntimeEnvironment.application;
        UserCenter userCenter = UserCenter.getInstance(context);
        final List<UserCenter.LoginEventType> events = new ArrayList<>();
        userCenter.loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent event) {
                events.add(event.type);
            }
        });

        User user = new User();
        user.id = 42;
        user.token = "token";
        userCenter.loginSuccess(user);

        assertTrue(userCenter.isLogin());
        assertEquals(42, userCenter.getUserId());

        final boolean[] done = new boolean[1];
        userCenter.negativeLogout(new LogoutInfo("test", new LogoutInfo.DefaultData("test"), null), new ILogoutCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });

        assertTrue(done[0]);
        assertFalse(userCenter.isLogin());
        assertNull(userCenter.getUser());
        // The subscription was made before login, so a count of two covers exactly the login and
        // the logout, in that order.
        assertEquals(2, events.size());
        assertEquals(UserCenter.LoginEventType.login, events.get(0));
        assertEquals(UserCenter.LoginEventType.logout, events.get(1));
    }
}
