/*
 * Reports a missed check-update from the status a previous run left behind.
 * CheckUpdateMissMonitorTask writes 0 when a run starts and CheckUpdateReportTask writes 1 when it
 * ends, so 0 here means a run started and did not finish.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.reporter.IdleTaskScheduler;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvInfo;

/**
 * 上报CheckUpdate漏
 */
public class CheckUpdateMissReportTask extends BaseTask<Boolean> {

    @Depend
    public MTWebViewEnvInfoTask envInfoTask;
    @Depend
    public CheckUpdateExternalEnvInfoTask externalEnvInfoTask;

    @Override
    public Boolean execute() throws Throwable {
        int times = MTWebViewConfigManager.getCheckUpdateStatus();
        // The report carries the last stored elapsed time and last check-update info, and the miss
        // count is then reset to 0. The result is true either way.
        if (times == 0) {
            ExternalEnvInfo externalEnvInfo = externalEnvInfoTask.getResult();
            IdleTaskScheduler.reportCheckUpdateMiss(envInfoTask.getResult(),
                    MTWebViewConfigManager.getCheckUpdateElapsedTime(), MTWebViewConfigManager.getLastCheckUpdateInfo(), externalEnvInfo);
            MTWebViewConfigManager.setCheckUpdateMissCount(0);
        }
        return true;
    }
}
