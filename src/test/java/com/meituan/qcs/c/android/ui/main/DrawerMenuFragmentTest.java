/*
 * Signs a user in through UserCenter, adds DrawerMenuFragment to a bare FragmentActivity and
 * checks three things: the name view shows the user's mobile, it follows an updateUser call once
 * subscribeUserChanges has run and the main looper is idled, and tapping it opens
 * UserInfoActivity. setUp runs initApp first, and tearDown logs out because the sign-in lives in
 * UserCenter's shared instance.
 */
package com.meituan.qcs.c.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.ui.user.UserInfoActivity;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuFragmentTest {

    @After
    public void tearDown() {
        // positiveLogout clears the signed-in user so that the next case does not start already
        // logged in.
        UserCenter.getInstance(RuntimeEnvironment.application).positiveLogout();
    }

    /**
     * Builds a minimal signed-in user from an id, a non-empty token and a masked mobile; the
     * mobile is the text the name view is expected to show.
     */
    private static User user(long id, String mobile) {
        User user = new User();
        user.id = id;
        user.token = "t";
        user.mobile = mobile;
        return user;
    }

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void showsTheSignedInUserFollowsChangesAndOpensTheUserInfo() {
        UserCenter.getInstance(RuntimeEnvironment.application).loginSuccess(user(7, "138****0000"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DrawerMenuFragment fragment = new DrawerMenuFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the lookup on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = (TextView) fragment.getView().findViewById(R.id.tv_nick_name);
        assertEquals("138****0000", name.getText().toString());

        // The subscription is made before the update is sent, so the fragment is already listening
        // when the update arrives.
        fragment.subscribeUserChanges();
        // The same id 7 with a new mobile makes this an update of the signed-in user, not a new
        // login.
        UserCenter.getInstance(activity).updateUser(user(7, "139****1111"));
        // The change reaches the view by way of the main looper, so the looper is idled before the
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("139****1111", name.getText().toString());

        name.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
