/*
 * Checks that BaseFragment passes every setUserVisibleHint value, repeats included, to
 * onUserVisibilityChanged. It also checks that removing the fragment from its activity completes.
 * RecordingFragment only appends each value it receives, so the list order is the call order.
 */
package com.meituan.android.qcsc.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class RecordingFragment extends BaseFragment {
        final List<Boolean> hints = new ArrayList<>();

        @Override
        public void onUserVisibilityChanged(boolean isVisibleToUser) {
            hints.add(isVisibleToUser);
        }
    }

    @Test
    public void everyVisibilityHintIsForwardedAndDetachingDoesNotThrow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordingFragment fragment = new RecordingFragment();
        // commitNow attaches the fragment at once, so the hints below go to a fragment that is
        // already added.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();

        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(true);
        // Two true hints in a row both appear, so a value equal to the previous one is not
        // dropped.
        assertEquals(Arrays.asList(false, true, true), fragment.hints);

        // The application is no FragmentRegistrar: onDetach logs the failed cast and goes on.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // This line is reached only if the removal did not throw, and isAdded being false shows
        // the fragment has left the activity.
        assertFalse(fragment.isAdded());
    }
}
