/*
 * Checks how MRNBaseFragment reports a failed bundle to a callback registered for BUNDLE. A
 * callback returning true takes over and leaves the fragment's root empty. One returning false
 * leaves the error text view in place. A page for another entry never reaches the callback. show
 * hosts a fragment carrying the page uri in a fresh FragmentActivity, register records every call
 * in errors and containers, and tearDown unregisters the callback.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallback;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseFragmentTest {

    private static final String BUNDLE = "rn_qcsc_qcscmrn-presubmit";

    /**
     * Filled by the callback and read by the assertions. Each test gets a fresh instance, so the
     * lists start empty every time.
     */
    private final List<MRNErrorInfo> errors = new ArrayList<>();
    private final List<MRNContainer> containers = new ArrayList<>();

    @After
    public void tearDown() {
        MRNExceptionCallbackManager.unregister(BUNDLE);
    }

    private MRNBaseFragment show(String uri) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The generated id gives the fragment transaction a container to add into.
        container.setId(android.view.View.generateViewId());
        host.setContentView(container);
        MRNBaseFragment fragment = new MRNBaseFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(MRNBaseFragment.KEY_URI, Uri.parse(uri));
        fragment.setArguments(arguments);
        // commitNow runs the add at once, so the fragment has already tried to load and reported
        // its error by the time show returns.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    private void register(final boolean intercept) {
        MRNExceptionCallbackManager.register(BUNDLE, new MRNExceptionCallback() {
            @Override
            public boolean onInterceptMRNError(MRNContainer container, MRNErrorInfo errorInfo) {
                containers.add(container);
                errors.add(errorInfo);
                // The returned flag decides whether the fragment still shows its own error view.
                return intercept;
            }
        });
    }

    @Test
    public void theBundlesCallbackTakesOverTheFailedPageSoNoErrorViewShows() {
        register(true);

        MRNBaseFragment fragment = show("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=qcscmrn-presubmit");

        // Exactly one call, flagged as an instance creation error, with the fragment itself as the
        // container.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).isInstanceCreationError());
        assertSame(fragment, containers.get(0));
        // neither the loading view nor the error view stays
        assertEquals(0, fragment.rootView.getChildCount());
    }

    @Test
    public void anErrorNoCallbackTakesShowsTheErrorView() {
        register(false);

        MRNBaseFragment declined = show("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=qcscmrn-presubmit");
        // another bundle's page does not reach this callback
        MRNBaseFragment other = show("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=other");

        // Two pages were opened but only one error was recorded, because the page for entry
        // "other" resolves to a different bundle. Both pages still show the TextView error.
        assertEquals(1, errors.size());
        assertTrue(declined.rootView.getChildAt(0) instanceof TextView);
        assertTrue(other.rootView.getChildAt(0) instanceof TextView);
    }
}
