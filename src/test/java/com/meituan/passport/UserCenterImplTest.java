/*
 * Tests UserCenterImpl's handling of KNB sign-in data, logout intents and token refresh against a
 * real UserCenter under Robolectric. setUp writes straight into UserCenterImpl's static fields: it
 * drops any earlier instance, points the class at the test application and a signed-out
 * UserCenter, and clears the in-memory store before it builds a fresh instance. Each test
 * therefore starts from the same state. signIn puts a user with id 7 and the given token into that
 * UserCenter.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UserCenterImplTest {

    private UserCenterImpl impl;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.application;
        // Clearing instance makes getInstance below build a new object from the fields set here,
        // rather than reuse one left by an earlier test.
        UserCenterImpl.instance = null;
        UserCenterImpl.appContext = app;
        UserCenterImpl.userCenter = UserCenter.getInstance(app);
        UserCenterImpl.userCenter.positiveLogout();
        StorageUtil.MEMORY.clear();
        impl = UserCenterImpl.getInstance();
    }

    private User signIn(String token) {
        User user = new User();
        user.id = 7;
        user.token = token;
        UserCenterImpl.userCenter.loginSuccess(user);
        return user;
    }

    @Test
    public void knbUserSignsInOnlyWhenThePageSaysLogin() {
        // The user JSON is stored in memory under the key the handler is expected to read; the
        // intents below only say whether it is applied.
        StorageUtil.putSharedValue(RuntimeEnvironment.application, "Channel.Account.SetUserInfo", "{\"id\":9,\"token\":\"t9\"}", StorageUtil.LEVEL_MEMORY);
        impl.handleKnbLoginSuccess(new Intent().putExtra("data", "{\"isLogin\":true,\"sceneType\":\"shortenedProcess\"}"));
        // With sceneType shortenedProcess and no setUserInfoChannel, the stored user is not
        // applied and the user stays signed out.
        assertFalse(UserCenterImpl.userCenter.isLogin());

        impl.handleKnbLoginSuccess(new Intent().putExtra("data", "{\"isLogin\":true,\"setUserInfoChannel\":\"unlock\"}"));
        // Naming the unlock channel makes the handler apply the stored JSON, so the user id
        // becomes 9.
        assertEquals(9, UserCenterImpl.userCenter.getUserId());
    }

    @Test
    public void logoutOfTheCurrentTokenSignsOutAndTellsTheApp() {
        signIn("t1");
        // extra_type 10000 together with a token that matches the signed-in one, t1, is the case
        // that is expected to sign the user out.
        impl.handleLogout(new Intent().putExtra("extra_type", 10000).putExtra("extra_token", "t1"));

        assertFalse(UserCenterImpl.userCenter.isLogin());
        boolean told = false;
        // Robolectric records every broadcast sent through the application, so the loop scans
        // those for the logout action.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.application).getBroadcastIntents()) {
            told |= "com.meituan.passport.action.logout".equals(intent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void oldTokenAsksForRefreshAndATicketRefreshCopiesTheProfile() {
        signIn("old");
        // The test expects checkTokenAge to write refresh_state 1 into the passport_refresh_token
        // preferences for the signed-in token.
        impl.checkTokenAge();
        assertEquals(1, RuntimeEnvironment.application.getSharedPreferences("passport_refresh_token", Context.MODE_PRIVATE).getInt("refresh_state", 0));

        // updateToken works on the impl's user field. With loginAuthTicketNeeded set, it is
        // expected to copy phoneNum into the stored user's mobile as well as store the new token.
        impl.user = UserCenterImpl.userCenter.getUser();
        impl.loginAuthTicketNeeded = true;
        Result result = new Result();
        result.token = "new";
        result.phoneNum = "13800000000";
        impl.updateToken(result);
        assertEquals("new", UserCenterImpl.userCenter.getToken());
        assertEquals("13800000000", UserCenterImpl.userCenter.getUser().mobile);
    }
}
