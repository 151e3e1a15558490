/*
 * Checks how FingerprintAgeController ages a cell across cache updates, using Robolectric's
 * controllable clock.
 */
package com.meituan.android.common.locate.provider;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.meituan.android.common.locate.model.MTCellInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAgeControllerTest {

    /**
     * Builds the same cell identity each time and varies only the signal strength. Each cell is
     * stamped with the current elapsed-realtime nanoseconds, so the controller can tell the same
     * signal from a new one.
     */
    private static MTCellInfo cell(int rss) {
        MTCellInfo cell = new MTCellInfo();
        cell.mcc = 460;
        cell.mnc = 0;
        cell.lac = 4100;
        cell.cid = 12345;
        cell.rss = rss;
        cell.nanoTimeStamp = SystemClock.elapsedRealtimeNanos();
        return cell;
    }

    @Test
    public void cellAgeGrowsWhileTheSignalStaysAndRestartsWhenItChanges() {
        ContextProvider.init(RuntimeEnvironment.getApplication());
        FingerprintAgeController controller = new FingerprintAgeController();

        controller.updateCellCache(Collections.singletonList(cell(-80)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        MTCellInfo same = cell(-80);
        controller.updateCellCache(Collections.singletonList(same));
        // cgiage is in milliseconds, so 5 s gives 5000 and the integer division reads 5;
        // getFirstCellAge reports 5 for the same interval.
        assertEquals(5, same.cgiage / 1000);
        assertEquals(5, controller.getFirstCellAge(same));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        MTCellInfo changed = cell(-70);
        controller.updateCellCache(Collections.singletonList(changed));
        // The new signal resets cgiage to 0, but getFirstCellAge keeps counting from the first
        // sighting: 5 s + 3 s = 8.
        assertEquals(0, changed.cgiage);
        assertEquals(8, controller.getFirstCellAge(changed));
    }
}
