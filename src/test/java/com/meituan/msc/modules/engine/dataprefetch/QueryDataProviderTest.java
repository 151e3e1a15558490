/*
 * Checks that QueryDataProvider answers query keys from the page path given to its constructor.
 * query.name gives one decoded parameter, query gives the raw query string, and keys with other
 * prefixes are not taken.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "query" keys of a data prefetch config, answered from the page's url.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryDataProviderTest {

    @Test
    public void answersOneParameterOrTheWholeQuery() {
        QueryDataProvider provider = new QueryDataProvider("pages/order/detail?orderId=42&from=home%20page");
        assertTrue(provider.canPrefetch("query.orderId"));
        assertTrue(provider.canPrefetch("query"));
        assertFalse(provider.canPrefetch("user.id"));
        assertEquals("42", provider.prefetch("query.orderId"));
        // The value is percent-decoded, so %20 becomes a space, while the whole query below stays
        // encoded.
        assertEquals("home page", provider.prefetch("query.from"));
        assertNull(provider.prefetch("query.missing"));
        assertEquals("orderId=42&from=home%20page", provider.prefetch("query"));
    }

    @Test
    public void aPathWithoutQueryAnswersNothing() {
        // The path has no question mark, so both a single parameter and the whole query come back
        // null.
        QueryDataProvider provider = new QueryDataProvider("pages/index/index");
        assertNull(provider.prefetch("query.orderId"));
        assertNull(provider.prefetch("query"));
    }
}
