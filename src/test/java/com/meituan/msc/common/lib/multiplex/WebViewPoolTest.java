/*
 * Exercises the WebViewPool singleton's two preload slots. The first preload fills the primary web
 * view and the second the secondary, and obtainPrimary hands the primary out once with the given
 * scroll listener attached. setUp clears the static instance so each test gets a fresh pool.
 */
package com.meituan.msc.common.lib.multiplex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.mtwebkit.MTWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Before
    public void setUp() {
        WebViewPool.instance = null;
    }

    @Test
    public void preloadFillsPrimaryThenSecondaryAndEachIsTakenOnce() {
        WebViewPool pool = WebViewPool.getInstance();
        pool.preload("msc_preload", RuntimeEnvironment.getApplication());
        pool.preload("msc_preload", RuntimeEnvironment.getApplication());
        assertTrue(pool.isBothCreated());

        final int[] seen = new int[4];
        MTWebView primary = pool.obtainPrimary((x, y, oldX, oldY) -> {
            seen[0] = x;
            seen[1] = y;
            seen[2] = oldX;
            seen[3] = oldY;
        });
        assertNotNull(primary);
        // The primary slot is empty once taken, so a second obtain gets null.
        assertNull(pool.obtainPrimary(null));
        assertFalse(pool.isBothCreated());
        // a third preload fills the secondary slot only, which is still full
        pool.preload("msc_preload", RuntimeEnvironment.getApplication());
        assertFalse(pool.hasPrimaryWebView());

        // Scrolling the handed-out view reports the new x and y to the listener, with the old
        // position 0, 0.
        primary.scrollTo(3, 40);
        assertArrayEquals(new int[]{3, 40, 0, 0}, seen);
        // The secondary view is still there to take.
        assertNotNull(pool.takeWebView(null, false));
    }
}
