package com.meituan.android.pay.base.staticis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Statistics shared by name within the process.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisCacheTest {

    @Test
    public void aNewNameGetsACacheThatLaterCallsShare() {
        StatisCache.forKey("order-1").addEntry("step", "pay");

        assertSame(StatisCache.forKey("order-1"), StatisCache.forKey("order-1"));
        assertEquals("pay", StatisCache.forKey("order-1").findEntry("step").value);
        assertEquals(0, StatisCache.forCurrent().getEntries().size());
    }
}
