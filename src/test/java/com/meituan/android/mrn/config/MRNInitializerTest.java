/*
 * Checks that after MRNInitializer.init, ActivityMonitor reports the app in the foreground while
 * at least one activity is started, and in the background once the last one stops. Clearing the
 * callbacks field and forcing the monitor to background first makes init register again from a
 * known state.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.mrn.utils.ActivityMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MRNInitializerTest {

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsScreensIsStarted() {
        MRNInitializer.activityLifecycleCallbacks = null;
        ActivityMonitor.getInstance().onBackground();
        MRNInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());

        // Each controller is created and started without being resumed, so the started state alone
        // decides the foreground.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(ActivityMonitor.getInstance().isForeground());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // Stopping the first of two started screens keeps the foreground. Only stopping the second
        // ends it, so started screens are counted rather than the last event being taken alone.
        first.stop();
        assertTrue(ActivityMonitor.getInstance().isForeground());
        second.stop();
        assertFalse(ActivityMonitor.getInstance().isForeground());
    }
}
