/*
 * Reports the same exception twice and checks that CrashReporter's stored file holds one entry for
 * it with a count of 2. The test polls because it does not assume the write has finished when
 * report returns. release in tearDown drops the reporter, so later tests start without it.
 */
package com.meituan.android.common.locate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.locate.provider.ContextProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @After
    public void tearDown() {
        CrashReporter.release();
    }

    @Test
    public void theSameCrashReportedTwiceIsKeptOnceWithItsCount() throws Exception {
        ContextProvider.init(RuntimeEnvironment.getApplication());
        CrashReporter.init(null);
        CrashReporter reporter = CrashReporter.sInstance;
        assertNotNull(reporter);
        // The store must be usable before reports are made, or nothing would reach the file.
        assertTrue(reporter.mStoredDevice.isAvailable());

        IllegalStateException crash = new IllegalStateException("boom");
        CrashReporter.report(crash);
        CrashReporter.report(crash, false);

        // Crashes are kept in a file under the store's root directory, named after the exception
        // class.
        File file = new File(reporter.mStoredDevice.getRootDir(), IllegalStateException.class.getName());
        // Polls every 20 ms for at most 250 rounds, about 5 s, until the counts in the file add up
        // to the two reports.
        for (int i = 0; i < 250 && sum(reporter, file) < 2; i++) {
            Thread.sleep(20);
        }
        Hashtable<String, Integer> table = reporter.mStoredDevice.read(file);
        assertEquals(1, table.size());
        String trace = table.keys().nextElement();
        assertTrue(trace.startsWith("locate_sdk:"));
        assertTrue(trace.contains("java.lang.IllegalStateException: boom"));
        assertTrue(trace.length() <= CrashReporter.MAX_CRASH_STR_LENGTH);
        assertEquals(2, (int) table.get(trace));
        // The time the crash was first kept is in the preferences under the file's name.
        assertTrue(reporter.mCrashPrefs.getLong(file.getName(), 0) > 0);
    }

    /**
     * Adds up all counts in the file, giving 0 while read still returns null.
     */
    private static int sum(CrashReporter reporter, File file) {
        Hashtable<String, Integer> table = reporter.mStoredDevice.read(file);
        int sum = 0;
        if (table != null) {
            for (Integer times : table.values()) {
                sum += times;
            }
        }
        return sum;
    }
}
