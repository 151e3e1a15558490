/*
 * Launches container activities under Robolectric and checks what each reads from its intent: the
 * app id and target path from the data URI's query, an "appId" extra taking precedence over the
 * URI, and a slot activity finishing itself when no app id is given.
 */
package com.meituan.msc.common.process;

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
public class MSCActivity0Test {

    @Test
    public void opensTheAppAndPageNamedByTheUri() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity0.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=app1&targetPath=%2Fpages%2Findex"));
        // setup() runs create, start and resume. The target path arrives percent-encoded as
        // "%2Fpages%2Findex" and is expected back decoded as "/pages/index".
        MSCActivity0 activity = Robolectric.buildActivity(MSCActivity0.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("app1", activity.getAppId());
        assertEquals("/pages/index", activity.getTargetPath());
    }

    @Test
    public void extraWinsOverUriAndNoAppClosesTheSlot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivityM1.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=fromUri"))
                .putExtra("appId", "fromExtra");
        assertEquals("fromExtra", Robolectric.buildActivity(MSCActivityM1.class, intent).setup().get().getAppId());

        for (Class<? extends Activity> slot : Arrays.asList(MSCActivityM2.class, MSCActivityM3.class)) {
            // Only create() runs here, so isFinishing() being true shows the activity finished
            // itself during onCreate.
            assertTrue(Robolectric.buildActivity(slot, new Intent(RuntimeEnvironment.getApplication(), slot)).create().get().isFinishing());
        }
    }
}
