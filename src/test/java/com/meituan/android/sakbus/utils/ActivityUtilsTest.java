package com.meituan.android.sakbus.utils;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Resolving an activity without a context: the top of the app's activity stack.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void noContextAnswersTheTopActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityUtils.getActivity(null));
    }
}
