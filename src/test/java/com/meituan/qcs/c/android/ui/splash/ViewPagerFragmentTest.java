/*
 * Checks the splash pager's page fragment. show() adds a page into a bare FragmentActivity, and
 * the test reads the skip view's visibility on the first and the last page. A user is signed in
 * through UserCenter before the last page is skipped. tearDown signs out so that the login does
 * not carry into later tests.
 */
package com.meituan.qcs.c.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.basesdk.PreferenceStore;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.c.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerFragmentTest {

    @After
    public void tearDown() {
        UserCenter.getInstance(RuntimeEnvironment.application).positiveLogout();
    }

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when show returns.
     */
    private ViewPagerFragment show(FragmentActivity activity, int page) {
        ViewPagerFragment fragment = ViewPagerFragment.newInstance(page);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void onlyTheLastPageSkipsAndSkippingSignedInIsRemembered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPagerFragment first = show(activity, 0);
        assertEquals(View.INVISIBLE, first.getView().findViewById(R.id.splash_skip).getVisibility());

        User user = new User();
        user.id = 5;
        user.token = "t";
        // The login comes before the last page is shown and skipped, so the skip runs with a
        // signed-in user.
        UserCenter.getInstance(activity).loginSuccess(user);

        // topImages.length - 1 is the index of the last page.
        ViewPagerFragment last = show(activity, ViewPagerFragment.topImages.length - 1);
        View skip = last.getView().findViewById(R.id.splash_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Runs the tasks the click posted to the main looper before the preference is read.
        ShadowLooper.idleMainLooper();

        // The default here is false, so only a true value written under this key makes the check
        // pass.
        assertTrue(activity.getSharedPreferences(PreferenceStore.NAME, Context.MODE_PRIVATE)
                .getBoolean("login_by_install", false));
    }
}
