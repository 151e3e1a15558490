/*
 * Drives a TestApplication subclass of AuroraApplication by hand. Building one makes it the
 * instance returned by getInstance, and onCreate calls initialize until markInitialized is called.
 * Activity callbacks registered on it are fed through its lifecycleManager. The manager tracks all
 * activities, the visible ones and the current one, and reports states to onEvent. Of two
 * delegates set, the first is kept and answers handleMessage.
 */
package com.meituan.android.aurora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuroraApplicationTest {

    static class TestApplication extends AuroraApplication<TestApplication> {
        /**
         * initializeCalls counts initialize runs; events records each state passed to onEvent, in
         * order.
         */
        int initializeCalls;
        final List<Integer> events = new ArrayList<>();

        @Override
        public void initialize() {
            initializeCalls++;
        }

        @Override
        public void onEvent(int itemState, Object object) {
            events.add(itemState);
        }
    }

    @Test
    public void onCreateInitializesUntilMarked() {
        TestApplication app = new TestApplication();
        // No onCreate is needed for this: the constructor alone makes app the instance.
        assertSame(app, AuroraApplication.getInstance());
        app.onCreate();
        assertEquals(1, app.initializeCalls);
        app.markInitialized();
        app.onCreate();
        assertEquals(1, app.initializeCalls);
        assertTrue(app.isInitialized());
    }

    @Test
    public void lifecycleCallbacksGoThroughTheLifecycleManager() {
        TestApplication app = new TestApplication();
        final List<String> seen = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public void onForeground() {
                seen.add("foreground");
            }

            @Override
            public void onBackground() {
                seen.add("background");
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                seen.add("created");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                seen.add("stopped");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // The activity is only built, never created, so the lifecycle is driven by calling
        // lifecycleManager directly. An activity that is created, started and resumed counts as
        // both present and visible, and becomes the current one.
        app.lifecycleManager.onActivityCreated(activity, null);
        app.lifecycleManager.onActivityStarted(activity);
        app.lifecycleManager.onActivityResumed(activity);
        assertEquals(1, app.getActivities().size());
        assertEquals(1, app.getVisibleActivities().size());
        assertSame(activity, app.getCurrentActivity());

        app.lifecycleManager.onActivityStopped(activity);
        app.lifecycleManager.onActivityDestroyed(activity);
        assertTrue(app.getVisibleActivities().isEmpty());
        assertTrue(app.getActivities().isEmpty());
        // foreground is reported between created and stopped, and background after stopped. The
        // five lifecycle calls give four onEvent calls, the last one STATE_STOPPED.
        assertEquals(Arrays.asList("created", "foreground", "stopped", "background"), seen);
        assertEquals(4, app.events.size());
        assertEquals(AuroraApplication.STATE_STOPPED, (int) app.events.get(3));
    }

    @Test
    public void firstDelegateWins() {
        TestApplication app = new TestApplication();
        DebugConfig first = (main, callBack, message) -> true;
        assertTrue(app.setDelegate(first));
        assertFalse(app.setDelegate((main, callBack, message) -> false));
        // handleMessage returns true, the first delegate's answer, so the rejected second delegate
        // was not stored.
        assertTrue(app.handleMessage(null, null, null));
    }
}
