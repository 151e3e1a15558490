/*
 * Checks how PolicyCacheService decides whether a built response counts as not modified, based on
 * the request's cache control and the stored entry's age. It also checks that a missing entry
 * gives an error response. The service is built with null, which these buildResponse calls get by
 * with.
 */
package com.dianping.babel.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dianping.babel.BabelRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyCacheServiceTest {

    private final PolicyCacheService service = new PolicyCacheService(null);

    private static BabelRequest request(CacheControl control) {
        return new BabelRequest("https://example.invalid/a.bin", "GET", null, 0, null, control);
    }

    @Test
    public void freshnessFollowsTheRequestsCacheControl() {
        // Entries are dated relative to now: one is a minute old, the other ten minutes old.
        long now = System.currentTimeMillis();
        CacheEntry recent = new CacheEntry("k", new byte[]{1}, now - 60000, null);
        CacheEntry old = new CacheEntry("k", new byte[]{1}, now - 600000, null);

        // Under NORMAL control the one-minute entry counts as fresh and the ten-minute one does
        // not. HOURLY and CRITICAL still accept the ten-minute entry, while DISABLED rejects even
        // the recent one.
        assertTrue(service.buildResponse(request(CacheControl.NORMAL), recent).isNotModified());
        assertFalse(service.buildResponse(request(CacheControl.NORMAL), old).isNotModified());
        assertTrue(service.buildResponse(request(CacheControl.HOURLY), old).isNotModified());
        assertTrue(service.buildResponse(request(CacheControl.CRITICAL), old).isNotModified());
        assertFalse(service.buildResponse(request(CacheControl.DISABLED), recent).isNotModified());
    }

    @Test
    public void aMissingEntryGivesAnErrorResponse() {
        assertNotNull(service.buildResponse(request(CacheControl.NORMAL), null).error());
    }
}
