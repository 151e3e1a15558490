/*
 * Starts the timing of a check-update run: it sets the check-update status to 0, then on its own
 * thread writes the milliseconds since start to MTWebViewConfigManager every 1000 ms, the first
 * write at once. CheckUpdateReportTask cancels the returned future when the run ends, which stops
 * the writes.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 每秒记录本次检查更新开始后经过的时间
 */
public class CheckUpdateMissMonitorTask extends BaseTask<ScheduledFuture<?>> {

    public static final String THREAD_NAME = "MTWebView-CheckUpdateTimeMissed";
    public static final int INTERVAL_MS = 1000;

    public ScheduledExecutorService monitorExecutor;

    @Override
    public ScheduledFuture<?> execute() throws Throwable {
        MTWebViewConfigManager.setCheckUpdateStatus(0);    //update开始，checkUpdateStatus置0
        final long startTime = System.currentTimeMillis();
        monitorExecutor = Jarvis.newSingleThreadScheduledExecutor(THREAD_NAME);
        return monitorExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Example: three seconds after start the stored value is about "3000", kept as a
                // string.
                MTWebViewConfigManager.setCheckUpdateElapsedTime(String.valueOf(System.currentTimeMillis() - startTime));
            }
        }, 0, INTERVAL_MS, TimeUnit.MILLISECONDS);
    }
}
