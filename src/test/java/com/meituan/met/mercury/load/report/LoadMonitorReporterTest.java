/*
 * Drives one LoadMonitorReporter through a bundle load. The load starts with LOCAL_DOWNLOAD,
 * static notifications mark one request as enqueued, started and ended, and a download task then
 * ends with an error. The monitor data is read twice with the same LoadException. With false it
 * gives the task's view: download type, lengths and one request. With true it gives the load's own
 * data, with no task data and no download type.
 */
package com.meituan.met.mercury.load.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.repository.BundleLoadRequest;
import com.meituan.met.mercury.load.repository.task.LoadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMonitorReporterTest {

    @Test
    public void aFailedTaskGetsTheDataOfItsOwnLastDownloadAndTheLoadKeepsItsOwn() {
        LoadMonitorReporter reporter = LoadMonitorReporter.newInstance();
        // The reporter goes into the request, and the static notify calls below receive only the
        // request.
        BundleLoadRequest request = new BundleLoadRequest("msc", new BundleData("main", "7"),
                new DDLoadParams(0), null, reporter);
        reporter.onLoadStart(DDLoadStrategy.LOCAL_DOWNLOAD);
        LoadMonitorReporter.notifyRequestEnqueued(request);
        LoadMonitorReporter.notifyRequestStarted(request);
        LoadMonitorReporter.notifyRequestEnded(request);

        LoadTask task = new LoadTask(request, "main", "7", "diff");
        // 300 of 900 bytes downloaded; these come back as downloadLengthForSuccess and bundleSize.
        task.downloadedLength = 300;
        task.bundleSize = 900;
        LoadMonitorReporter.notifyDownloadTaskEnqueued(task);
        reporter.onDownloadTaskStart(task);
        reporter.onDownloadFileStart(task);
        reporter.onDownloadFileEnd(task);
        // The task's code 5 and message match the LoadException built next.
        reporter.onDownloadTaskEnd(task, 5, "md5 mismatch");

        LoadException error = new LoadException((short) 5, "md5 mismatch", "main", "7");
        DDDMonitorData taskData = reporter.getLoadMonitorData(false, error);
        assertEquals("diff", taskData.downloadType);
        assertEquals(300, taskData.downloadLengthForSuccess);
        assertEquals(900, taskData.bundleSize);
        assertEquals(DDLoadStrategy.LOCAL_DOWNLOAD, taskData.loadStrategy);
        assertEquals(1, taskData.requestData.size());
        // Reading the task's data also attaches phase data to the exception.
        assertNotNull(error.getLoadPhaseData());

        DDDMonitorData loadData = reporter.getLoadMonitorData(true, error);
        assertEquals(0, loadData.downloadTaskData.size());
        assertNull(loadData.downloadType);
    }
}
