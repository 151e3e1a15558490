/*
 * Checks a router that rewrites the launch intents of apps registered as offline so they open an
 * offline hint page, while other launches are left unchanged. setUp swaps in an empty static
 * app-name map so registrations do not carry between tests, and tearDown clears the process name
 * one test sets.
 */
package com.meituan.msc.modules.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msc.modules.container.mmpoffline.MMPOfflineHintActivity;
import com.sankuai.common.utils.ProcessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MMPOfflineRouterTest {

    @Before
    public void setUp() {
        MMPOfflineRouter.mmpAppNames = new HashMap<>();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ProcessUtils.class, "currentProcessName", null);
    }

    /**
     * Builds a view intent for the given path with the app id as an extra, which are the two
     * inputs these tests vary.
     */
    static Intent launch(String path, String appId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rideapp://www.exampleapp.example" + path)).putExtra("appId", appId);
    }

    /**
     * A cold launch of an old-container app registered as offline goes to the offline page, which
     * the offline hint screen answers.
     */
    @Test
    public void offlineAppLaunchOpensTheOfflineHint() {
        Context context = RuntimeEnvironment.getApplication();
        // Maps the app id to the display name that the rewritten intent carries as mmpAppName.
        MMPOfflineRouter.registerMMPAppName("gh_rides", "Rides");
        Intent intent = launch("/mmp", "gh_rides");

        // The router edits the intent in place and returns true; the final true is the cold-launch
        // case.
        assertTrue(new MMPOfflineRouter(context).processIntent(context, intent, true));

        assertEquals("/mmpoffline", intent.getData().getPath());
        assertEquals("Rides", intent.getData().getQueryParameter("mmpAppName"));
        // Resolving through the package manager checks that the rewritten URI matches the hint
        // activity's declared intent filter.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(MMPOfflineHintActivity.class.getName(), info.activityInfo.name);
    }

    /**
     * An app not registered, another path, or a warm launch outside the container's processes
     * keeps its intent.
     */
    @Test
    public void otherLaunchesKeepTheirIntent() {
        Context context = RuntimeEnvironment.getApplication();
        MMPOfflineRouter.registerMMPAppName("gh_rides", "Rides");
        MMPOfflineRouter router = new MMPOfflineRouter(context);

        Intent unknown = launch("/mmp", "gh_other");
        assertFalse(router.processIntent(context, unknown, true));
        assertEquals("/mmp", unknown.getData().getPath());
        // The /msc path is not rewritten even for a registered app.
        assertFalse(router.processIntent(context, launch("/msc", "gh_rides"), true));
        // With the process set to a push process, a launch whose flag is false keeps its intent
        // even for a registered app on /mmp.
        ReflectionHelpers.setStaticField(ProcessUtils.class, "currentProcessName", context.getPackageName() + ":push");
        assertFalse(router.processIntent(context, launch("/mmp", "gh_rides"), false));
    }
}
