/*
 * On creation, the settings screen opens a view intent for a pay deep link limited to the app's
 * own package, and then finishes. The test reads the started intent from the activity's shadow.
 */
package com.meituan.android.paycommon.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meituan.qcs.client.android.MApplication;

@RunWith(RobolectricTestRunner.class)
public class PaySettingActivityTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void opensTheDebugKitPageAndFinishes() {
        // The debug page is started and the screen finishes during setup alone, with no user
        // action.
        PaySettingActivity activity = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("pay://debugkit/main", started.getDataString());
        // The intent is limited to this app's package, so only this app can handle the link.
        assertEquals(activity.getPackageName(), started.getPackage());
        assertTrue(activity.isFinishing());
    }
}
