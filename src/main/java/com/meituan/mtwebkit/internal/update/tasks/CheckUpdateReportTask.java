/*
 * Reports the result of a check-update run once its dependencies finish. It waits for the miss
 * report first, so the status is read before this task writes 1, then takes the monitor's future
 * and waits on CheckUpdateTask.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.reporter.IdleTaskScheduler;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvInfo;

import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;

/**
 * 上报CheckUpdate结果
 */
public class CheckUpdateReportTask extends BaseTask<Boolean> {

    @Depend
    public MTWebViewEnvInfoTask envInfoTask;
    @Depend
    public CheckUpdateExternalEnvInfoTask externalEnvInfoTask;
    @Depend
    public CheckUpdateMissReportTask checkUpdateMissReportTask;
    @Depend
    public CheckUpdateMissMonitorTask checkUpdateMissMonitorTask;
    @Depend
    public CheckUpdateTask checkUpdateTask;
    @Depend
    public MTWebViewVersionInfoTask mMTWebViewVersionInfoTask;

    public Integer versionCode;

    @Override
    public Boolean execute() throws Throwable {
        checkUpdateMissReportTask.getResult();
        ScheduledFuture<?> scheduledFuture = checkUpdateMissMonitorTask.getResult();
        try {
            checkUpdateTask.getResult();
        } finally {
            versionCode = mMTWebViewVersionInfoTask.getResult();
            int version = versionCode == null ? 0 : versionCode.intValue();
            ExternalEnvInfo externalEnvInfo = externalEnvInfoTask.getResult();
            LinkedList<BaseTask.Record> resultList = checkUpdateTask.getRecords();
            IdleTaskScheduler.reportCheckUpdate(envInfoTask.getResult(), resultList, version, externalEnvInfo);
            scheduledFuture.cancel(true);  // 终止监控任务
            //update执行完毕，checkUpdateStatus赋1
            MTWebViewConfigManager.setCheckUpdateStatus(1);
        }
        return true;
    }
}
