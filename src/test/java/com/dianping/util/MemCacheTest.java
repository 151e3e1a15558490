/*
 * Checks the least-recently-used eviction of MemCache and the order of its key set.
 */
package com.dianping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MemCacheTest {

    @Test
    public void aFullCacheDropsTheLeastRecentlyUsedAndKeysKeepInsertionOrder() {
        // Trace: a, b and c go in, and reading a leaves b as the least recently used. Adding d to
        // this cache built with 4 therefore evicts b. The three entries left are listed in the
        // order they were first put (a, c, d), not the order of access.
        MemCache<String, String> cache = new MemCache<>(4, 0);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.get("a");
        cache.put("d", "4");

        assertFalse(cache.containsKey("b"));
        assertEquals(3, cache.getTotalSize());
        assertEquals(Arrays.asList("a", "c", "d"), new ArrayList<>(cache.keySet()));
    }
}
