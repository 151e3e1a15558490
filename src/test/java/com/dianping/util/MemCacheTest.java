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

    @Test
    public void aTooLargeValueDropsTheOldEntryFromTheSizeAndTheKeys() {
        MemCache<String, String> cache = new MemCache<String, String>(10, 0) {
            @Override
            public int sizeOf(Object obj) {
                return ((String) obj).length();
            }
        };
        cache.put("a", "x");
        cache.put("b", "yy");

        assertEquals("x", cache.put("a", "zzzzzz"));
        assertEquals(2, cache.getTotalSize());
        assertEquals(Arrays.asList("b"), new ArrayList<>(cache.keySet()));
    }
}
