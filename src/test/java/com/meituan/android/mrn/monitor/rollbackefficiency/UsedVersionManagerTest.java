/*
 * Checks that versions recorded while the manager is enabled, plus a received rollback version,
 * are saved and read back by a fresh manager. A record made before enabling is dropped. The test
 * sets the enabled flag by hand on both managers and waits on the shared executor between writing
 * and reading.
 */
package com.meituan.android.mrn.monitor.rollbackefficiency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UsedVersionManagerTest {

    @Test
    public void usedAndRollbackVersionsAreKeptForTheNextStart() throws Exception {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        UsedVersionManager manager = new UsedVersionManager();
        // off until the config turns it on
        manager.recordUsedVersion("rn_qcsc_home", "1.0.0");
        manager.enabled = true;
        manager.recordUsedVersion("rn_qcsc_home", "1.0.1");
        manager.recordUsedVersion("rn_qcsc_home", "1.0.2");
        manager.recordReceiveRollbackVersion("rn_qcsc_home", "0.9.0");
        // An empty task is awaited on the shared executor, with a five-second limit, so that work
        // queued there ahead of it has finished before the second manager reads. If the writes go
        // through this queue, skipping the wait would race the load.
        UsedVersionManager.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);

        // The new instance holds nothing in memory, so its values come only from loadVersionInfo.
        // A bundle never recorded gives an empty list, not null.
        UsedVersionManager next = new UsedVersionManager();
        next.enabled = true;
        next.loadVersionInfo("rn_qcsc_home");
        assertEquals(new HashSet<>(Arrays.asList("1.0.1", "1.0.2")), new HashSet<>(next.getAvailableVersions("rn_qcsc_home")));
        assertEquals(Arrays.asList("0.9.0"), next.getReceivedRollbackVersions("rn_qcsc_home"));
        assertTrue(next.getAvailableVersions("rn_other").isEmpty());
    }
}
