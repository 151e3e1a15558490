/*
 * Picks the current version number from one of two lookups according to the switch task and
 * reports it synchronously through the callback.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;
import com.meituan.mtwebkit.internal.update.model.VersionInfo;

public class MTWebViewVersionInfoTask extends Task<Integer> {
    @Depend
    public DDVersionInfoTask ddVersionInfoTask;
    @Depend
    public DivaVersionInfoTask divaVersionInfoTask;
    @Depend
    public IsUseDivaDownloadTask isUseDivaDownloadTask;

    @Override
    public void start(TaskCallback<Integer> callback) throws TaskException {
        Integer versionInfo = null;
        // Only the chosen dependency's result is read here, although both lookups are declared as
        // dependencies.
        if (isUseDivaDownloadTask.getResult()) {
            versionInfo = divaVersionInfoTask.getResult();
        } else {
            VersionInfo result = ddVersionInfoTask.getResult();
            // A null VersionInfo gives null; otherwise currentVersion goes through
            // Integer.valueOf, so either path can deliver null for "unknown".
            versionInfo = (result == null) ? null : Integer.valueOf(result.currentVersion);
        }

        callback.setResult(versionInfo);
    }
}
