/*
 * SustainLocService.launchService starts LocationForegroundService. The test reads the recorded
 * start intent and builds the service with it. It then checks that onStartCommand returns
 * START_STICKY and that getLaunchIntent targets MainActivity with NEW_TASK set.
 */
package com.meituan.qcs.c.android.app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService;
import com.meituan.qcs.c.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationForegroundServiceTest {

    @Test
    public void launchedServiceStaysStickyAndItsNotificationOpensTheRouter() {
        Application app = RuntimeEnvironment.getApplication();
        SustainLocService.launchService(app, LocationForegroundService.class);

        // Robolectric records started services without running them, so the service is built from
        // this intent below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationForegroundService.class.getName(), started.getComponent().getClassName());

        LocationForegroundService service = Robolectric.buildService(LocationForegroundService.class, started)
                .create().get();
        // START_STICKY tells Android to recreate the service after the system kills it.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        Intent tap = service.getLaunchIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The mask isolates the NEW_TASK bit, so other flags on the tap intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
