/*
 * Checks BaseFragment's loading and error handling inside a real fragment manager. Loading changes
 * go to a LoadingStateListener. With only a listening activity, the activity is told; when the
 * fragment sits under a listening parent fragment, the parent is told and the activity is not.
 * Errors go to an ErrorHandler that the first test registers in LocatorRegistry and tearDown
 * removes, and the toast text it shows is checked.
 */
package com.sankuai.android.spawn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.sankuai.android.spawn.LocatorRegistry;
import com.sankuai.android.spawn.utils.ErrorHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Counts onLoadingChanged calls so a test can check exactly how many notices arrived.
     */
    public static class ListeningActivity extends FragmentActivity implements LoadingStateListener {
        int changes;

        @Override
        public void onLoadingChanged() {
            changes++;
        }
    }

    @After
    public void tearDown() {
        // The holder is static; clearing it keeps this handler from leaking into other tests.
        LocatorRegistry.setUtilsHolder(null);
    }

    @Test
    public void anAddedFragmentTellsItsActivityOfLoadingAndReportsErrorsThroughTheRegisteredHandler() {
        // handleError reaches the handler through this holder, whose create builds a fresh
        // ErrorHandler.
        LocatorRegistry.setUtilsHolder(new LocatorRegistry.LazyHolder<ErrorHandler>() {
            @Override
            public ErrorHandler create() {
                return new ErrorHandler();
            }
        });
        ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();

        fragment.setLoading(true);
        assertTrue(fragment.isLoading());
        // One setLoading call gives exactly one notice.
        assertEquals(1, activity.changes);

        fragment.handleError(new IOException("socket closed"));
        // An IOException is shown as the handler's fixed network message. The other exception
        // below is shown by its own message text.
        assertEquals(ErrorHandler.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        fragment.handleError(new IllegalStateException("城市未开通"));
        assertEquals("城市未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParentFragmentThatListensIsToldInsteadOfTheActivity() {
        ListeningActivity activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        final int[] parentChanges = new int[1];
        ListeningParent parent = new ListeningParent(parentChanges);
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        BaseFragment child = new BaseFragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();

        // setLoading(false) still sends a notice; the parent gets it, and the activity's count
        // stays 0.
        child.setLoading(false);
        assertEquals(1, parentChanges[0]);
        assertEquals(0, activity.changes);
    }

    public static class ListeningParent extends android.support.v4.app.Fragment implements LoadingStateListener {
        final int[] changes;

        /**
         * The fragment framework recreates fragments through a public no-argument constructor, so
         * one is kept beside the constructor the test uses.
         */
        public ListeningParent() {
            this(new int[1]);
        }

        /**
         * The test passes its own array so it can read the count directly.
         */
        ListeningParent(int[] changes) {
            this.changes = changes;
        }

        @Override
        public void onLoadingChanged() {
            changes[0]++;
        }
    }
}
