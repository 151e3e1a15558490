/*
 * Shows SharePermissionDialogFragment on the framework FragmentManager, not the support one, and
 * presses each of its two buttons. openView starts the app-details settings screen for this
 * package. Once storage permission is granted and the activity pauses and resumes, the callback
 * hears onGranted and the dialog is gone. notOpenView calls close, removes the dialog and records
 * a click event, which is checked through the statistics channel "group".
 */
package com.sankuai.android.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.android.share.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePermissionDialogFragmentTest {

    /**
     * Holds callback calls in the order they happen; each test instance gets its own list.
     */
    private final List<String> heard = new ArrayList<>();

    private final SharePermissionDialogFragment.PermissionCallback callback = new SharePermissionDialogFragment.PermissionCallback() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void close() {
            heard.add("close");
        }
    };

    /**
     * showPermissionDialog commits asynchronously, so the looper is idled before looking the
     * dialog up by the "sharePermission" tag. The lookup gives null if nothing was added.
     */
    private static SharePermissionDialogFragment show(FragmentManager fm, SharePermissionDialogFragment.PermissionCallback callback) {
        SharePermissionDialogFragment.showPermissionDialog(fm, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return (SharePermissionDialogFragment) fm.findFragmentByTag("sharePermission");
    }

    /** The app is started as before any screen of it opens; else its start sends the settings to the splash. */
    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void settingsAreOpenedAndAGrantOnReturnIsReported() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        SharePermissionDialogFragment dialog = show(activity.getFragmentManager(), callback);

        dialog.getView().findViewById(R.id.openView).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the package name, which points the settings
        // screen at this app.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Granting on the shadow application makes later permission checks pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming plays the return from settings. The grant is picked up through this
        // resume, not at click time.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted", heard.get(0));
        assertNull(activity.getFragmentManager().findFragmentByTag("sharePermission"));
    }

    @Test
    public void cancelClosesAndTheClickIsCounted() {
        // Statistics is initialized with the application of a throwaway activity. The channel's
        // event list is cleared so the count that follows covers only this test.
        Statistics.init(Robolectric.buildActivity(Activity.class).get().getApplication());
        Statistics.getChannel("group").events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePermissionDialogFragment dialog = show(activity.getFragmentManager(), callback);

        dialog.getView().findViewById(R.id.notOpenView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", heard.get(0));
        assertNull(activity.getFragmentManager().findFragmentByTag("sharePermission"));
        List<java.util.Map<String, Object>> events = Statistics.getChannel("group").events;
        // Two events are recorded. The click is the second one, at index 1, and the first is
        // recorded before the click.
        assertEquals(2, events.size());
        assertEquals("b_group_qtfcjs75_mc", events.get(1).get("bid"));
        // The click event's values include the cancel button's text.
        assertTrue(events.get(1).get("values").toString().contains("暂不开启"));
    }
}
