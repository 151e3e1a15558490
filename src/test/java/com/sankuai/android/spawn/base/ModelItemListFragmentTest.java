/*
 * Runs a ModelItemListFragment subclass whose loader is a RequestLoader over a fake request, and
 * checks what reaches handleLoadResult and whether the error toast appears. The fragment starts
 * loader 0 once its activity is created, and the loader executes the request in the chosen mode
 * off the main thread. The result comes back through the overridden hooks, which record the data,
 * the exception and a completion count. waitFor polls that count while running the main looper,
 * which is how the result gets delivered inside the test.
 */
package com.sankuai.android.spawn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.sankuai.android.spawn.LocatorRegistry;
import com.sankuai.android.spawn.task.RequestLoader;
import com.sankuai.android.spawn.utils.ErrorHandler;
import com.sankuai.model.ModelRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelItemListFragmentTest {

    /** Answers from the store while it holds a copy; the network is always down. */
    static class StoreRequest implements ModelRequest<String> {
        /**
         * null means no stored copy; a test sets this before adding the fragment.
         */
        String stored;

        @Override
        public String execute(Mode mode) throws IOException {
            // NET throws every time, and AUTO throws only when nothing is stored. Any other mode
            // returns stored as it is, null included. For example, AUTO with stored "cached"
            // returns "cached".
            if (mode == Mode.NET || (mode == Mode.AUTO && !isLocalValid())) {
                throw new IOException("network down");
            }
            return stored;
        }

        @Override
        public boolean isLocalValid() {
            return stored != null;
        }
    }

    public static class ListFragment extends ModelItemListFragment<String, String> {
        final StoreRequest request = new StoreRequest();
        /**
         * This is read only when the loader is created, so any change must come before the
         * fragment is added.
         */
        ModelRequest.Mode mode = ModelRequest.Mode.AUTO;
        int completions;
        Exception exception;
        String data;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Starting the loader here, once the fragment is attached to its activity, gives
            // onCreateLoader an activity to build the RequestLoader with.
            getLoaderManager().initLoader(0, null, this);
        }

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new RequestLoader<>(getActivity(), request, mode);
        }

        @Override
        public void handleLoadResult(Loader<String> loader, String data, Exception exception) {
            this.data = data;
            this.exception = exception;
        }

        @Override
        public void notifyLoadComplete(Exception exception, String data) {
            // This only counts, and waitFor stops as soon as the count is above zero.
            completions++;
        }

        @Override
        public List<String> convertToItems(String s) {
            return Collections.singletonList(s);
        }
    }

    @After
    public void tearDown() {
        LocatorRegistry.setUtilsHolder(null);
    }

    /**
     * Waits up to 500 rounds of 10 ms, about five seconds, running pending main looper work each
     * round so the loader's result is delivered. It returns quietly on timeout, and the assertions
     * after it then fail.
     */
    private static void waitFor(ListFragment fragment) throws InterruptedException {
        for (int i = 0; i < 500 && fragment.completions == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFailedNetworkLoadIsReportedThroughTheHandlerAndPassedOn() throws Exception {
        // The error toast is made by the handler found through this holder.
        LocatorRegistry.setUtilsHolder(new LocatorRegistry.LazyHolder<ErrorHandler>() {
            @Override
            public ErrorHandler create() {
                return new ErrorHandler();
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();

        waitFor(fragment);

        // The request, run in AUTO mode with nothing stored, throws. The exception therefore
        // arrives with null data, and the handler shows the network message.
        assertEquals(1, fragment.completions);
        assertNull(fragment.data);
        assertTrue(fragment.exception instanceof IOException);
        assertEquals(ErrorHandler.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aValidStoredCopyAnswersInAutoModeWithoutAnError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        // A stored copy makes isLocalValid true, so AUTO returns it instead of throwing.
        fragment.request.stored = "cached";
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();

        waitFor(fragment);

        assertEquals("cached", fragment.data);
        assertNull(fragment.exception);
    }
}
