/*
 * Opens the user info screen twice with the same intent. The first time a user is signed in
 * through UserCenter, and the nickname and mobile views must show that user's fields. The second
 * time the user has been signed out, and the screen must finish. tearDown signs out again, so no
 * login leaks into other tests.
 */
package com.meituan.qcs.c.android.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        UserCenter.getInstance(RuntimeEnvironment.application).positiveLogout();
    }

    @Test
    public void showsTheSignedInUserAndClosesWithoutOne() {
        // The splash initialises the app (its network providers) before any screen opens.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        User user = new User();
        user.id = 7;
        user.token = "t";
        user.username = "rider";
        user.mobile = "138****0000";
        // The login comes before the activity is built, so the user is present when the screen
        // sets itself up and fills its views.
        UserCenter.getInstance(RuntimeEnvironment.application).loginSuccess(user);
        Intent intent = new Intent(RuntimeEnvironment.application, UserInfoActivity.class);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals("rider", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("138****0000", ((TextView) activity.findViewById(R.id.tv_user_mobile)).getText().toString());

        UserCenter.getInstance(RuntimeEnvironment.application).positiveLogout();
        // A fresh activity from the same intent; the missing login is the only difference from the
        // first run.
        UserInfoActivity signedOut = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertTrue(signedOut.isFinishing());
    }
}
