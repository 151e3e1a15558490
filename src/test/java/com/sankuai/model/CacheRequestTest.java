/*
 * Checks that a CacheRequest subclass saves its result under its own URL and reads it back while
 * the cache is valid. The test shows that an empty cache reads null and that a saved list comes
 * back equal. It also shows that createRequest targets the same URL, that another URL has its own
 * entry, that saving null leaves the stored value alone, and that a negative expiry makes the
 * cache invalid.
 */
package com.sankuai.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheRequestTest {

    /**
     * A minimal subclass whose only addition is getUrl; the test then shows that entries are kept
     * apart by that URL.
     */
    static class CityIdsRequest extends CacheRequest<List<Long>> {
        final String url;

        CityIdsRequest(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    @Test
    public void aSavedResultIsReadBackUnderItsUrlUntilItExpires() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CityIdsRequest request = new CityIdsRequest(context, "https://example.test/cities?page=1");
        // Before any save, the cache is invalid and read returns null instead of throwing.
        assertFalse(request.isCacheValid());
        assertNull(request.read());

        request.save(Arrays.asList(1L, 10L, 42L));
        assertTrue(request.isCacheValid());
        assertEquals(Arrays.asList(1L, 10L, 42L), request.read());
        // createRequest builds its request from getUrl, so the request URI is exactly the URL
        // given to the constructor.
        assertEquals("https://example.test/cities?page=1", request.createRequest().getURI().toString());

        // Another url keeps its own entry, and a null result leaves the saved one alone.
        assertNull(new CityIdsRequest(context, "https://example.test/cities?page=2").read());
        request.save(null);
        assertEquals(Arrays.asList(1L, 10L, 42L), request.read());

        // A negative expiry makes the saved entry count as expired, so isCacheValid turns false.
        request.setExpiry(-1);
        assertFalse(request.isCacheValid());
    }
}
