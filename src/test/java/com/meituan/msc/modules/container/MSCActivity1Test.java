/*
 * Checks that the MSCActivity1 container slot reads the app ID and target path from the query of
 * the intent's data URI and stays open. It also checks that the other two slots finish at once
 * when their intent names no app.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MSCActivity1Test {

    @Test
    public void slotOpensTheAppNamedByTheUriAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=app2&targetPath=%2Fpages%2Fhome"));
        MSCActivity1 activity = Robolectric.buildActivity(MSCActivity1.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("app2", activity.getAppId());
        assertEquals("/pages/home", activity.getTargetPath());

        for (Class<? extends Activity> slot : Arrays.asList(MSCActivity2.class, MSCActivity3.class)) {
            // Only create() runs on these slots, so they must already be finishing by the end of
            // creation when no app ID is given.
            assertTrue(Robolectric.buildActivity(slot, new Intent(RuntimeEnvironment.getApplication(), slot)).create().get().isFinishing());
        }
    }
}
