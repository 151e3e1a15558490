/*
 * Task that calls the manager's other-architecture package deletion and reports true once it
 * returns; any exception it throws escapes execute.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * 删除多余的aarch目录。
 */
public class DeleteOtherAarchPackageTask extends Task<Boolean> {
    @Override
    public Boolean execute() throws Throwable {
        MTWebViewManager.deleteOtherArchPackages();

        return true;
    }
}
