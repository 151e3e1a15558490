/*
 * Checks that NetworkCacheService responses outlast the instance that saved them. A fresh service
 * finds the body and headers saved by others and marks the result as coming from the cache and not
 * modified. Entries saved with CRITICAL control are kept apart, so looking up the same URL with
 * NORMAL control gives an error response.
 */
package com.dianping.babel.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetworkCacheServiceTest {

    /**
     * Builds a GET request for a path under a placeholder host; only the path and the cache
     * control differ between calls.
     */
    private static BabelRequest request(String path, CacheControl control) {
        return new BabelRequest("https://example.invalid/" + path, "GET", null, 0, null, control);
    }

    @Test
    public void aSavedResponseIsFoundAgainAfterARestartWithItsHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        BabelResponse response = new BabelResponse(200, new byte[]{1, 2, 3}, headers, null, null, false, 0L);
        // Each save uses its own instance, so the loads below show that saved data outlasts the
        // instance that wrote it.
        assertTrue(new NetworkCacheService(RuntimeEnvironment.getApplication()).save(request("a", CacheControl.NORMAL), response));
        assertTrue(new NetworkCacheService(RuntimeEnvironment.getApplication()).save(request("b", CacheControl.CRITICAL), response));

        NetworkCacheService restarted = new NetworkCacheService(RuntimeEnvironment.getApplication());
        // toBlocking().first() waits for the first item the load emits.
        BabelResponse cached = restarted.load(request("a", CacheControl.NORMAL)).toBlocking().first();
        assertArrayEquals(new byte[]{1, 2, 3}, cached.result());
        assertTrue(cached.isFromCache());
        assertTrue(cached.isNotModified());
        assertTrue("application/json".equals(cached.getHeaders().get("content-type")));
        assertArrayEquals(new byte[]{1, 2, 3}, restarted.load(request("b", CacheControl.CRITICAL)).toBlocking().first().result());

        // the critical data is kept apart from the rest
        assertNotNull(restarted.load(request("b", CacheControl.NORMAL)).toBlocking().first().error());
    }
}
