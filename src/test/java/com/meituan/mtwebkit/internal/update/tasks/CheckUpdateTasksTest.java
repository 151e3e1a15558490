/*
 * Runs CheckUpdateReportTask against a resource loader that knows a local kernel version but
 * cannot download it. Before the run, the test leaves the check status open (0) and sets a miss
 * count of 3, as if the last run never finished. It then checks what the report records: the miss
 * count cleared, the status closed, the version code taken from the loader and each task's outcome
 * in the last check info.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaderFactory;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.TaskException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTasksTest {

    @Test
    public void anUpdateCheckReportsItsTasksAndTheCheckTheLastRunLeftOpen() throws Exception {
        // The last run's check never ended; the loader knows the kernel's version, but the
        // download service can't be reached.
        MTWebViewConfigManager.setCheckUpdateStatus(0);
        // Status 0 with a miss count of 3 makes the previous check look unfinished; after this run
        // the count is expected back at 0.
        MTWebViewConfigManager.setCheckUpdateMissCount(3);
        // The resource name follows the process's bitness, so the local entry matches the name the
        // task looks up on either ABI.
        String name = AppContext.is64Bit() ? "mtwebview_64" : "mtwebview_32";
        ResourceLoaderFactory.getLoader("mtwebview").addLocal(new DDResource(name, "1.2.3", "/data/none", "md5"));

        CheckUpdateReportTask report = new CheckUpdateReportTask();
        try {
            // getResult is expected to throw a TaskException whose cause is itself a
            // TaskException, from the failed download step.
            report.getResult();
            fail("the download can't succeed");
        } catch (TaskException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TaskException);
        }
        assertEquals(0, MTWebViewConfigManager.getCheckUpdateMissCount());
        // The check ended (the monitor stopped) with the version the loader gave.
        assertEquals(1, MTWebViewConfigManager.getCheckUpdateStatus());
        // The version "1.2.3" given to the loader is expected back as version code 100203.
        assertEquals(Integer.valueOf(100203), report.versionCode);
        // The info string holds each task's name with ok or fail; only the download task is
        // expected to fail.
        String info = MTWebViewConfigManager.getLastCheckUpdateInfo();
        assertTrue(info, info.contains("DivaVersionInfoTask:ok"));
        assertTrue(info, info.contains("DDDDownloadMTWebViewTask:fail"));
        assertTrue(info, info.contains("CheckUpdateExternalEnvInfoTask:ok"));
        assertTrue(ResourceLoaderFactory.getEnvironment() != null);
    }
}
