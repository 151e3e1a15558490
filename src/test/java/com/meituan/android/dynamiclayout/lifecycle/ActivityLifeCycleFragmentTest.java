/*
 * Checks that ActivityLifeCycleFragment, once added to a running FragmentActivity, relays each
 * lifecycle step to its listeners along with the host activity. Recorder is the listener. It logs
 * each callback name in call order and keeps the last activity it was handed. One test registers
 * the same recorder twice, adds the fragment and drives the activity to destroy. It expects each
 * event exactly once and no listeners left afterwards. The other test removes the recorder before
 * the fragment is added and expects silence.
 */
package com.meituan.android.dynamiclayout.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleFragmentTest {

    /**
     * The event log is compared as a single string, so the order of callbacks matters as much as
     * their names.
     */
    static class Recorder implements ActivityLifeCycleListener {
        final List<String> events = new ArrayList<>();
        Activity activity;

        private void record(String event, Activity activity) {
            events.add(event);
            this.activity = activity;
        }

        @Override
        public void onCreate(Activity activity) {
            record("create", activity);
        }

        @Override
        public void onStart(Activity activity) {
            record("start", activity);
        }

        @Override
        public void onResume(Activity activity) {
            record("resume", activity);
        }

        @Override
        public void onPause(Activity activity) {
            record("pause", activity);
        }

        @Override
        public void onStop(Activity activity) {
            record("stop", activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            record("destroy", activity);
        }
    }

    @Test
    public void aFragmentAddedToAScreenPassesItsLifecycleToEachListenerOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ActivityLifeCycleFragment fragment = new ActivityLifeCycleFragment();
        Recorder recorder = new Recorder();
        fragment.addListener(recorder);
        // Registering the same instance again must not double its callbacks, since the expected
        // log below holds each event once.
        fragment.addListener(recorder);
        // setup() has already resumed the activity, so commitNow brings the fragment straight up
        // to resumed. This produces create, start and resume before pause is driven.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "lifecycle").commitNow();

        controller.pause().stop().destroy();

        assertEquals("[create, start, resume, pause, stop, destroy]", recorder.events.toString());
        assertSame(activity, recorder.activity);
        // Destroy is expected to leave the fragment holding no listeners.
        assertTrue(fragment.listeners.isEmpty());
    }

    @Test
    public void aRemovedListenerHearsNothing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityLifeCycleFragment fragment = new ActivityLifeCycleFragment();
        Recorder recorder = new Recorder();
        fragment.addListener(recorder);
        fragment.removeListener(recorder);
        // The commit alone runs create, start and resume, so an empty log shows that the removal
        // held.
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "lifecycle").commitNow();

        assertTrue(recorder.events.isEmpty());
    }
}
