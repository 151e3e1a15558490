/*
 * Task that sends an implicit broadcast with the download-complete action, with no extras, so
 * registered receivers can react, then returns true.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.Intent;

import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.task.Task;

public class DownloadCompleteBroadCast extends Task<Boolean> {
    @Override
    public Boolean execute() throws Throwable {
        Intent intent = new Intent("com.meituan.mtwebkit.downloadCompleteReceiver");
        AppContext.getContext().sendBroadcast(intent);

        return true;
    }
}
