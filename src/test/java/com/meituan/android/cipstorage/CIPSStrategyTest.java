/*
 * Exercises CIPSStrategy, which decides cleaning and pre-download for storage categories, through
 * its static state. Each test installs a JSON config in Reporter.strategyConfig and enables the
 * strategy through use(), then queries or triggers it. setUp and tearDown reset the static
 * switches, caches, handlers, initialized flag, config and storage-sensitive value, because all of
 * it would otherwise leak between tests. The tests cover per-category LRU configs and presets,
 * storage-sensitive mode, clean limits on pre-downloads and the one-touch clean. They also cover
 * file removal by CacheCleanTask and its CacheCleaner, on files whose modified and access times
 * write backdates.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.android.cipstoragemetrics.FileMetricsConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CIPSStrategyTest {

    /**
     * The Robolectric application, which is also handed to Reporter and FileMetricsConfig.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The CIPSStrategy fields below are static. Nulling them and emptying the registered LRU
        // handlers keeps values from an earlier test out of this one.
        Reporter.context = context;
        CIPSStrategy.storageSensitiveEnabled = null;
        CIPSStrategy.storageSensitiveValue = null;
        CIPSStrategy.lowFreqStorageCache = null;
        CIPSStrategy.lowFreqStorageTransCache = null;
        CIPSStrategy.abArenaValue = null;
        CIPSStrategy.lruCleanHandlers.clear();
    }

    @After
    public void tearDown() {
        // Clearing initialized and installing an empty StrategyConfig undo use().
        // Storage-sensitive goes back to "0" because one test sets it to "1".
        CIPSStrategy.initialized = false;
        Reporter.strategyConfig = new StrategyConfig(null);
        CIPSStrategy.setStorageSensitive("0");
    }

    /**
     * Installs the config, then enables the strategy. The JSON uses single quotes, which org.json
     * accepts.
     */
    private static void use(String config) throws Exception {
        Reporter.strategyConfig = new StrategyConfig(new JSONObject(config));
        CIPSStrategy.enable();
    }

    @Test
    public void aRegisteredFrameworkIsCleanedWithItsCategoryLevelAndTheResultReported() throws Exception {
        // Category 3 is enabled with whitelist "keep" and a levelFour of maxSize 60, duration 7
        // and strategy duration_size_lru. The asserts expect exactly these values in the LruConfig
        // the handler gets.
        use("{'categories':{'3':{'enabled':true,'whitelist':['keep'],"
                + "'levelFour':{'maxSize':60,'duration':7,'strategy':'duration_size_lru'}}}}");
        final AtomicReference<CIPSStrategy.LruConfig> seen = new AtomicReference<>();
        // The handler only records the config it is given and returns an empty CleanResult.
        CIPSStrategy.registerCleanHandler(3, new CIPSStrategy.CleanHandler() {
            @Override
            public CIPSStrategy.CleanResult clean(CIPSStrategy.LruConfig config) {
                seen.set(config);
                return new CIPSStrategy.CleanResult();
            }
        });
        // The config has no category 0, so this handler must not be called; the AssertionError
        // fails the test if it is.
        CIPSStrategy.registerCleanHandler(0, new CIPSStrategy.CleanHandler() {
            @Override
            public CIPSStrategy.CleanResult clean(CIPSStrategy.LruConfig config) {
                throw new AssertionError("type 0 is not registered");
            }
        });

        // Triggers the clean for category "3" only, passed as a string.
        CIPSStrategy.activeLruClean("3");

        assertEquals(60, seen.get().maxSize);
        assertEquals(7, seen.get().duration);
        // The strategy string duration_size_lru maps to the constant STRATEGY_DURATION_SIZE.
        assertEquals(CIPSStrategy.STRATEGY_DURATION_SIZE, seen.get().strategy);
        assertEquals("keep", seen.get().whitelist.get(0));
        // a framework without an enabled category gets its preset; with the switch off, no limit
        assertSame(CIPSStrategy.LruConfig.LruConfigPresets.MACH_FIRST, CIPSStrategy.getLruConfigById(6));
        // Clearing initialized directly, without a new config, is enough for category 3 to get
        // MAX_CACHE_PRESET instead of its configured level.
        CIPSStrategy.initialized = false;
        assertSame(CIPSStrategy.LruConfig.LruConfigPresets.MAX_CACHE_PRESET, CIPSStrategy.getLruConfigById(3));
    }

    @Test
    public void aStorageSensitiveUserGetsTheStrictestLevelNoPredownloadAndTheSmallerThresholds() throws Exception {
        // The config turns on recording, gives the ssu opportunity "foreground" with delay 5 and a
        // clean limit for framework 1 that lists mrn_base. It also defines category 1 with
        // levelOne maxSize 10 and levelFour maxSize 90.
        use("{'recordEnabled':true,'sizeThresholds':{},"
                + "'cleanOpportunityConfig':{'ssu':{'opportunity':'foreground','delay':5}},"
                + "'cleanLimits':{'1':{'enabled':true,'paths':['mrn_base']}},"
                + "'categories':{'1':{'enabled':true,'levelOne':{'maxSize':10},'levelFour':{'maxSize':90}}}}");
        CIPSStrategy.setStorageSensitive("1");

        // With the user marked storage-sensitive, category 1 resolves to levelOne, maxSize 10,
        // rather than levelFour's 90.
        assertEquals(10, CIPSStrategy.getLruConfigById(1).maxSize);
        // Pre-download is refused for mrn_biz, which is outside the limit's path list, but allowed
        // for the listed mrn_base.
        assertTrue(CIPSStrategy.disablePredownload(1, "mrn_biz"));
        assertFalse("a listed path is always pre-downloaded", CIPSStrategy.disablePredownload(1, "mrn_base"));
        assertEquals(CIPSStrategy.STORAGE_SENSITIVE_CLEAN, CIPSStrategy.getFrameworkAbTestKey(1));

        // FileMetricsConfig takes the ssu opportunity and delay from the config and the LFLS
        // storage and file size thresholds. CipsRuntime records STORAGE_SENSITIVE_CLEAN as the
        // strategy name.
        FileMetricsConfig.init(context);
        assertEquals("foreground", FileMetricsConfig.opportunity);
        assertEquals(5, FileMetricsConfig.delay);
        assertEquals(FileMetricsConfig.LFLS_STORAGE_THRESHOLD, FileMetricsConfig.storageThreshold, 0);
        assertEquals(FileMetricsConfig.LFLS_FILE_SIZE_THRESHOLD, FileMetricsConfig.fileSizeThreshold, 0);
        assertEquals(CIPSStrategy.STORAGE_SENSITIVE_CLEAN, CipsRuntime.getInstance().strategyName);
    }

    @Test
    public void aCleanLimitRefusesASecondPredownloadWithinItsInterval() throws Exception {
        // Framework 4 has a 24-hour interval and no listed paths. Framework 6 has no limit at all.
        use("{'cleanLimits':{'4':{'enabled':true,'intervalHours':24,'paths':[]}}}");
        // The first pre-download within the interval is allowed and the second, right after it, is
        // refused. Framework 6 is allowed both times.
        assertFalse(CIPSStrategy.disablePredownload(4, "titansx_pkg"));
        assertTrue(CIPSStrategy.disablePredownload(4, "titansx_pkg"));
        assertFalse("no limit for this framework", CIPSStrategy.disablePredownload(6, "mach_pkg"));
        assertFalse(CIPSStrategy.disablePredownload(6, "mach_pkg"));
    }

    @Test
    public void theOneTouchCleanAddsTheHandlersSizesAndCallsBackOnTheWorker() throws Exception {
        use("{'adjusted':true}");
        // Registered under 2, this handler reports a single removed file of size 300.
        CIPSStrategy.registerOneTouchCleanHandler(2, new java.util.concurrent.Callable<CIPSStrategy.CleanResult>() {
            @Override
            public CIPSStrategy.CleanResult call() {
                CIPSStrategy.CleanResult result = new CIPSStrategy.CleanResult();
                result.removedFiles = new ArrayList<>();
                CIPSStrategy.RemovedFile file = new CIPSStrategy.RemovedFile();
                file.size = 300;
                result.removedFiles.add(file);
                return result;
            }
        });
        // total starts at -1 so a callback that never came can be told apart from a real total.
        // The latch lets the test wait for the callback on the thread that runs the clean.
        final long[] total = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        CIPSStrategy.onActiveCleanTriggered(new CIPSStrategy.CleanCallback() {
            @Override
            public void onCleanFinished(long totalSize) {
                total[0] = totalSize;
                done.countDown();
            }
        });
        // The wait is bounded at 5 seconds. The total only has to reach 300, so sizes added by
        // anything else do not fail the check.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(CIPSStrategy.ONE_TOUCH_CLEAN_FLAG, CIPSStrategy.getOneTouchCleanState());
        assertTrue(total[0] >= 300);
        // setUp does not reset the one-touch handlers, so this test empties them itself.
        CIPSStrategy.getOneTouchCleanHandlers().clear();
    }

    /**
     * Writes 100 zero bytes, then backdates both the modified time and, through NIO, the last
     * access time by ageSeconds. The cleaners then see the file as unused for that long.
     */
    private static File write(File dir, String name, long ageSeconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[100]);
        out.close();
        long time = System.currentTimeMillis() - ageSeconds * 1000;
        file.setLastModified(time);
        java.nio.file.Files.setAttribute(file.toPath(), "lastAccessTime", java.nio.file.attribute.FileTime.fromMillis(time));
        return file;
    }

    @Test
    public void theCacheTaskRemovesFilesUnusedForTheDurationButKeepsTheWhitelist() throws Exception {
        // The bundle folders go beside the cache root, in the parent of
        // CacheDirs.getRootPath(false).
        File root = new File(CacheDirs.getRootPath(false)).getParentFile();
        // The files in bundle_a and keep are 10 days old and the one in bundle_b is 60 seconds
        // old. With duration 7, the old unlisted file goes, the fresh one stays, and the
        // whitelisted keep folder is spared.
        File old = write(new File(root, "bundle_a"), "old.js", 10 * 24 * 3600);
        File fresh = write(new File(root, "bundle_b"), "fresh.js", 60);
        File kept = write(new File(root, "keep"), "old.js", 10 * 24 * 3600);
        // Category c is built straight from JSON and passed to the task through StorageStats2,
        // without use() or enable().
        StrategyConfig.CategoryConfig category = new StrategyConfig(new JSONObject(
                "{'categories':{'c':{'enabled':true,'whitelist':['keep'],'levelFour':{'duration':7,'strategy':'duration_lru'}}}}"))
                .getCategoryConfigs().get("c");

        new CacheCleanTask().run(new StorageStats2(category));

        assertFalse(old.exists());
        assertFalse("an emptied bundle folder goes too", old.getParentFile().exists());
        assertTrue(fresh.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void theMaxSizeCleanRemovesTheLeastRecentlyUsedFirst() throws Exception {
        // Three 100-byte files aged 300, 200 and 100 seconds, so a is the least recently used.
        File root = new File(context.getCacheDir(), "lru");
        File oldest = write(root, "a", 300);
        File middle = write(root, "b", 200);
        File newest = write(root, "c", 100);
        List<String> none = new ArrayList<>();
        CacheCleanTask.CacheCleaner cleaner = new CacheCleanTask.CacheCleaner(root.getPath(),
                new CIPSStrategy.LruConfig(0, 0, none, CIPSStrategy.LruConfig.MAX_SIZE_LRU_KEY), null);
        // maxSize is set directly to 150 after the cleaner is built from an LruConfig with 0, 0,
        // no whitelist and MAX_SIZE_LRU_KEY.
        cleaner.maxSize = 150;

        // 300 bytes stand against a limit of 150. Removing a leaves 200, still over. Removing b
        // leaves 100, within the limit. So c stays and 200 removed bytes are returned.
        assertEquals(200, cleaner.clean(false));
        assertFalse(oldest.exists());
        assertFalse(middle.exists());
        assertTrue(newest.exists());
    }
}
