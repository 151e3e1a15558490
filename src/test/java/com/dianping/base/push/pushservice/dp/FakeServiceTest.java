/*
 * Checks that FakeService enters the foreground when created and stops itself only on a start
 * command whose action is "stop".
 */
package com.dianping.base.push.pushservice.dp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FakeServiceTest {

    @Test
    public void itRunsInTheForegroundUntilToldToStop() {
        ServiceController<FakeService> controller = Robolectric.buildService(FakeService.class).create();
        FakeService service = controller.get();
        // onCreate alone must post the foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // A command with another action leaves the service running; start ids 1 and 2 mark two
        // separate commands.
        controller.withIntent(new Intent("other")).startCommand(0, 1);
        assertFalse(shadowOf(service).isStoppedBySelf());

        controller.withIntent(new Intent("stop")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
