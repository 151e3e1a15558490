/*
 * Tests the monitor registered under the key "skyeye" and its rule parser. Reports go through the
 * CacheWorkHandler worker into the ReportCacheManager singleton, which keeps them in
 * pendingReports and moves them to its storage once onBackground is called. Because of that, the
 * tests wait for the worker by queueing a latch task behind earlier work, and they reset the
 * shared cache before each test. The rule test checks that RuleParserImpl lets a report type
 * through only for its environment, pages and versions, and that unparsable rules leave nothing
 * matching.
 */
package com.sankuai.meituan.skyeye.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SkyeyeMonitorTest {

    /** Waits until the cache worker has run everything handed to it so far. */
    private static void drainCacheWorker() throws InterruptedException {
        // This relies on the worker running tasks in the order they were queued: once the latch
        // task runs, everything queued before it has run. The await fails the test after 5 seconds
        // instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        CacheWorkHandler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Reports cached by earlier tests of this JVM stay in the singleton cache; start from none. */
    @Before
    public void clearCache() throws InterruptedException {
        drainCacheWorker();
        ReportCacheManager cache = ReportCacheManager.getInstance();
        // Clearing both the memory list and the storage while holding cache.lock means that code
        // taking the same lock sees both cleared together.
        synchronized (cache.lock) {
            cache.pendingReports.clear();
            cache.storage.clearByDefaultConfig();
        }
        // Setting inBackground to false puts the cache back in foreground mode, where new reports
        // stay in pendingReports.
        cache.inBackground = false;
    }

    @Test
    public void theRegisteredMonitorKeepsReportsInMemoryAndWritesThemToDiskInTheBackground() throws Exception {
        List<ISkyeyeMonitor> monitors = ServiceLoader.load(ISkyeyeMonitor.class, "skyeye");
        assertEquals(1, monitors.size());
        ReportCacheManager cache = ReportCacheManager.getInstance();

        // Only the first report is expected to be kept. The second has an empty module and a null
        // extra map, and the size check of 1 below shows that it was dropped.
        monitors.get(0).b("biz_share", "share_result", "SharePage", "success", Collections.singletonMap("channel", "wechat"));
        monitors.get(0).b("biz_share", "", "SharePage", "success", null);
        drainCacheWorker();
        assertEquals(1, cache.pendingReports.size());
        ReportDataParse.ReportData report = cache.pendingReports.iterator().next();
        assertEquals("share_result", report.module);
        assertEquals("success", report.type);
        // The extra map is serialized into reportJson; the message argument prints that JSON if
        // the check fails.
        assertTrue(report.reportJson, report.reportJson.contains("\"channel\":\"wechat\""));

        // After onBackground, the memory list is empty once the worker drains. The disk write may
        // land later, so the loop below polls for up to 5 seconds in 20 ms steps.
        cache.onBackground();
        drainCacheWorker();
        assertTrue(cache.pendingReports.isEmpty());
        long end = System.currentTimeMillis() + 5000;
        while (cache.storage.getAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, cache.storage.getAll().size());
        // Returns the cache to foreground mode so it doesn't stay in background mode after this
        // test.
        cache.onForeground();
    }

    @Test
    public void aRuleLetsItsTypeThroughOnlyInItsEnvironmentPagesAndVersions() {
        // The first argument is compared with each rule's versions list: other_business lists only
        // 1.1, so with 1.2 it never matches. share_result is limited to env online and the page
        // SharePage.
        RuleParserImpl rules = new RuleParserImpl("1.2", "{\"maxCount\":30,\"rules\":["
                + "{\"type\":\"share_result\",\"env\":\"online\",\"pages\":[\"SharePage\"]},"
                + "{\"type\":\"other_business\",\"versions\":[\"1.1\"]}]}");
        // The third argument decides the env check: true passes the rule with env online and false
        // fails it, while a page outside the list fails either way.
        assertTrue(rules.matches("share_result", "SharePage", true));
        assertFalse(rules.matches("share_result", "SharePage", false));
        assertFalse(rules.matches("share_result", "OtherPage", true));
        assertFalse(rules.matches("other_business", "SharePage", true));
        assertEquals(30, rules.getMaxCount());

        // Unparsable rules replace the old ones with none, so nothing matches and getMaxCount
        // drops from 30 to 0.
        rules.updateRules("not json");
        assertFalse(rules.matches("share_result", "SharePage", true));
        assertEquals(0, rules.getMaxCount());
    }
}
