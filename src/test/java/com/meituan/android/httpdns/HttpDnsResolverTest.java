/*
 * Tests HttpDnsResolver built with one HTTP-DNS host and a strategy that logs each reported
 * lookup. Lookups for other hosts return the same cached list when repeated and are reported only
 * once. A connectivity broadcast drops the cache, so the next lookup yields a new list and a
 * second report. A null host throws UnknownHostException and leaves no cache entry.
 */
package com.meituan.android.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolverTest {

    /**
     * One entry per reported lookup: "host=ok" when addresses came back, "host=fail" when they
     * were null.
     */
    private final List<String> reported = new ArrayList<>();

    /**
     * Each call builds a new resolver, but every resolver reports into this test's shared list.
     */
    private HttpDnsResolver build() {
        // Only api.example.com would go over HTTP DNS; every other host uses the system resolver.
        return new HttpDnsResolver.Builder()
                .setHosts(Collections.singletonList("api.example.com"))
                .setStrategy(new Reporter() {
                    @Override
                    public void report(String host, List<InetAddress> addresses, long costMillis) {
                        reported.add(host + "=" + (addresses == null ? "fail" : "ok"));
                    }
                })
                .build(RuntimeEnvironment.getApplication());
    }

    @Test
    public void builtResolverLooksUpThroughTheSystemAndKeepsTheAnswerUntilTheNetworkChanges() throws Exception {
        HttpDnsResolver resolver = build();
        // ipSelector accepts only the configured host.
        assertFalse(resolver.ipSelector.accept("localhost"));
        assertTrue(resolver.ipSelector.accept("api.example.com"));

        List<InetAddress> first = resolver.lookup("localhost");
        assertFalse(first.isEmpty());
        assertTrue(first.get(0).isLoopbackAddress());
        // The same instance and still one report show that the repeat was served from the cache.
        assertSame(first, resolver.lookup("localhost"));
        assertEquals(Collections.singletonList("localhost=ok"), reported);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast receiver, whose delivery is queued on the main looper.
        ShadowLooper.idleMainLooper();
        // A new list and a second report show that the cached answer was discarded.
        assertNotSame(first, resolver.lookup("localhost"));
        assertEquals(2, reported.size());
    }

    @Test
    public void nullHostFailsWithUnknownHost() {
        HttpDnsResolver resolver = build();
        try {
            resolver.lookup(null);
            fail();
        } catch (UnknownHostException expected) {
            // Nothing is stored under a null key.
            assertNull(resolver.requestCache.get(null, Long.MAX_VALUE));
        }
    }
}
