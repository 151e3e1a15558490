/*
 * Checks what MRNDevLoadActivity shows when its bundle cannot be loaded. By default it shows the
 * error view. When a callback registered for BUNDLE takes the error, it shows nothing. open builds
 * and sets up the activity from an mrn link naming only the qcsc business. tearDown unregisters
 * the callback so it cannot reach the other test.
 */
package com.meituan.android.mrn.container;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.debug.MRNDevLoadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseActivityTest {

    private static final String BUNDLE = "rn_qcsc_mrn-debug";

    @After
    public void tearDown() {
        MRNExceptionCallbackManager.unregister(BUNDLE);
    }

    private MRNDevLoadActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevLoadActivity.class);
        intent.setData(Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc"));
        // setup() runs the lifecycle up to resume, so by the time open returns, the load has
        // failed and the error has been handled.
        return Robolectric.buildActivity(MRNDevLoadActivity.class, intent).setup().get();
    }

    @Test
    public void aPageWhoseBundleCanNotBeLoadedShowsTheErrorView() {
        MRNDevLoadActivity activity = open();

        assertNotNull(activity.findViewById(R.id.mrn_error_text));
        // The error text is present and no loading view remains once the error shows.
        assertNull(activity.getLoadingView());
    }

    @Test
    public void theBundlesExceptionCallbackTakesTheFailedPageOver() {
        final MRNErrorInfo[] seen = new MRNErrorInfo[1];
        final MRNContainer[] host = new MRNContainer[1];
        MRNExceptionCallbackManager.register(BUNDLE, (container, errorInfo) -> {
            host[0] = container;
            seen[0] = errorInfo;
            // Returning true claims the error, which is why the screen below shows no error view.
            return true;
        });

        MRNDevLoadActivity activity = open();

        // The activity itself is handed to the callback as the container.
        assertSame(activity, host[0]);
        assertTrue(seen[0].isInstanceCreationError());
        assertNull(activity.findViewById(R.id.mrn_error_text));
        // The container view is left empty: neither the loading view nor the error view is added.
        assertTrue(activity.containerView.getChildCount() == 0);
    }
}
