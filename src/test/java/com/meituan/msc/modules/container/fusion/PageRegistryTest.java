/*
 * Robolectric test of the static PageRegistry: its pages map, its pending-intent map keyed by
 * PageEntry, and its foreground page. Setup clears all three because static state outlives a
 * single test. The test opens two MSCActivity1 screens for one app and registers both. It then
 * hands a pending intent to one of them and removes the other once it has finished.
 */
package com.meituan.msc.modules.container.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.MSCActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageRegistryTest {

    @Before
    public void setUp() {
        PageRegistry.pages.clear();
        PageRegistry.intents.clear();
        // Static fields keep their values between tests, so anything left registered would skew
        // the page counts below.
        PageRegistry.foregroundPage = null;
    }

    private MSCActivity open(String appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class).putExtra("appId", appId);
        return Robolectric.buildActivity(MSCActivity1.class, intent).setup().get();
    }

    @Test
    public void pendingIntentGoesToItsScreenOnceAndFinishedPagesLeave() {
        MSCActivity first = open("app1");
        MSCActivity second = open("app1");
        // Each launch gets its own activity ID, which keeps the two registrations for app1 apart.
        assertTrue(first.getActivityId() != second.getActivityId());
        PageRegistry.addPage(first, "app1", first.getActivityId(), false);
        PageRegistry.addPage(second, "app1", second.getActivityId(), false);
        assertEquals(2, PageRegistry.countPages("app1"));

        // The entry carries only the second page's ID, so a lookup by the first activity finds
        // nothing and a lookup by the second finds the intent.
        PageRegistry.PageEntry entry = new PageRegistry.PageEntry();
        entry.pageId = second.getActivityId();
        Intent pending = new Intent("next");
        PageRegistry.intents.put(entry, pending);
        assertNull(PageRegistry.takePendingIntent(first));
        assertSame(pending, PageRegistry.takePendingIntent(second));
        // Taking the intent removes it, so a second take returns null.
        assertNull(PageRegistry.takePendingIntent(second));

        PageRegistry.removePageIfFinished(first, first.getActivityId());
        // A page whose activity is not finishing stays registered; only after finish() does the
        // count drop to one.
        assertEquals(2, PageRegistry.countPages("app1"));
        first.finish();
        PageRegistry.removePageIfFinished(first, first.getActivityId());
        assertEquals(1, PageRegistry.countPages("app1"));
        assertFalse(PageRegistry.hasPages("app2"));
    }
}
