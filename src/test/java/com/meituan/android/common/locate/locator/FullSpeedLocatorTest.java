/*
 * Checks FullSpeedLocator's one-shot flow through its static state. A start without location
 * permission fails, and a raw network answer then marks it located and caches the parsed location.
 * stop then clears that cache. The static flags, raw location and failure buffer are reset first,
 * because they live on the class and would carry over from other tests. The master locator
 * receives the parsed result as lastLocationInfo.
 */
package com.meituan.android.common.locate.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.locate.MasterLocatorImpl;
import com.meituan.android.common.locate.provider.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class FullSpeedLocatorTest {

    @Test
    public void theFirstAnswerLocatesOnceAndStopClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        FullSpeedLocator.sLocated = false;
        FullSpeedLocator.sRetry = false;
        FullSpeedLocator.sDelivered = false;
        FullSpeedLocator.netRawLocation = null;
        FullSpeedLocator.sFailedBuff.setLength(0);
        MasterLocatorImpl master = new MasterLocatorImpl(app, null, null, "key", "test", 0, 0);
        FullSpeedLocator locator = new FullSpeedLocator(master, 1, "https://locate.example/fast", 1000, null);
        assertNotNull(locator.getNetProvider());

        // Without location permission the request can't be built, and the start fails.
        locator.start(app, false);
        // Polls up to 250 times at 20 ms each, about 5 seconds, until the failure buffer mentions
        // "build". The failure shows up only after start has returned.
        for (int i = 0; i < 250 && FullSpeedLocator.sFailedBuff.indexOf("build") < 0; i++) {
            Thread.sleep(20);
        }
        // The buffer must contain the exact marker "build9". Its text is used as it stands.
        assertTrue(FullSpeedLocator.sFailedBuff.toString(), FullSpeedLocator.sFailedBuff.indexOf("build9") >= 0);
        assertFalse(FullSpeedLocator.isLocated());

        // The provider hands the raw answer to the hub: it is read, passed to the master locator
        // and cached.
        String answer = "{\"code\":200,\"data\":{\"location\":{\"lat\":39.9,\"lng\":116.4,\"accuracy\":25}}}";
        // The answer is handed straight to mLocationHub as a ResponseBody, with no network
        // involved.
        locator.mLocationHub.updateLocationStream(ResponseBody.create(MediaType.parse("application/json"), answer), false);
        assertTrue(FullSpeedLocator.isLocated());
        assertEquals(answer, FullSpeedLocator.getRawLocation());
        assertNotNull(master.lastLocationInfo);
        // data.location.lat ends up in the extras as "gpslat", and the accuracy 25 becomes the
        // Location's accuracy.
        assertEquals(39.9, FullSpeedLocator.getCachedMtLocation().location.getExtras().getDouble("gpslat"), 1e-9);
        assertEquals(25f, FullSpeedLocator.getCachedMtLocation().location.getAccuracy(), 1e-6);

        // Stopping clears the cached location and the raw answer and sets sDelivered.
        locator.stop(true, 100);
        assertNull(FullSpeedLocator.getCachedMtLocation());
        assertNull(FullSpeedLocator.getRawLocation());
        assertTrue(FullSpeedLocator.sDelivered);
    }
}
