package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;

/**
 * The path of the page that the launch asks for, as it was given (query included); null or empty
 * when the launch names none.
 */
public class Reporter extends BaseTask<String> {
    public final String targetPath;

    public Reporter(String targetPath) {
        super("TargetPathTask");
        this.targetPath = targetPath;
    }

    @Override
    public Future2<String> execute(TaskContext tc) {
        return Future2.completedFuture(targetPath);
    }
}
