package com.meituan.android.qcsc.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class VisibilityFragment extends BaseFragment {
        int changes;
        boolean lastVisible;

        @Override
        public void onUserVisibilityChanged(boolean isVisibleToUser) {
            changes++;
            lastVisible = isVisibleToUser;
        }
    }

    @Test
    public void detachingWhereTheAppIsNoRegistrarIsHarmless() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VisibilityFragment fragment = new VisibilityFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();
        assertTrue(fragment.isAdded());

        // The switch is on by default, so onDetach tries the registrar; the failed cast is caught.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertFalse(fragment.isAdded());
    }

    @Test
    public void everyVisibleHintReachesTheSubclass() {
        VisibilityFragment fragment = new VisibilityFragment();
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(false);

        assertEquals(2, fragment.changes);
        assertFalse(fragment.lastVisible);
    }
}
