/*
 * Task whose configuration-read boolean picks, in MTWebViewVersionInfoTask, the Diva version
 * lookup over the DD one.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;

public class IsUseDivaDownloadTask extends Task<Boolean> {
    @Override
    public Boolean execute() {
       return MTWebViewConfigManager.isUseDivaDownload();
    }
}
