package com.meituan.android.sakbus.utils;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Resolving an activity without a context, after the app's pay init has started its modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void noContextAnswersTheResumedActivityAfterThePayInit() {
        // The pay config keeps the first app's context; each test has its own app.
        PayConfig.context = null;
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityUtils.getActivity(null));
    }
}
