package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.update.bean.AppInfoBean;

/**
 * The page the main package opens on: the launch's target path, else the entry path of the app's
 * meta info (a dependency on BatchIdCollector).
 */
public class AppInfo extends BaseTask<String> {
    public final String targetPath;

    public AppInfo(String targetPath) {
        super("LaunchPathTask");
        this.targetPath = targetPath;
    }

    @Override
    public Future2<String> execute(TaskContext tc) {
        if (!TextUtils.isEmpty(targetPath)) {
            return Future2.completedFuture(targetPath);
        }
        Task<?> task = tc.findTask(BatchIdCollector.class);
        AppInfoBean appInfoBean = task != null ? tc.runTask((BatchIdCollector) task) : null;
        return Future2.completedFuture(appInfoBean != null ? appInfoBean.getEntryPath() : null);
    }
}
