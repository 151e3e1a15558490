package com.meituan.msc.modules.engine.requestPrefetch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefetchCacheTest {

    /**
     * The cache keeps the three pages used last; getOrCreate takes a page's entry out, and makes a
     * new one when there is none.
     */
    @Test
    public void keepsThreeEntriesAndTakesThemOut() {
        PrefetchCache cache = new PrefetchCache();
        PrefetchEntry a = new PrefetchEntry();
        cache.put("a", a);
        cache.put("b", new PrefetchEntry());
        cache.put("c", new PrefetchEntry());
        cache.get("a");
        cache.put("d", new PrefetchEntry());
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));

        assertSame(a, cache.getOrCreate("a"));
        assertNull(cache.get("a"));
        PrefetchEntry created = cache.getOrCreate("a");
        assertNotNull(created);
        assertNotSame(a, created);
    }
}
