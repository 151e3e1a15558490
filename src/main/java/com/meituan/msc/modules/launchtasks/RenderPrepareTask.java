package com.meituan.msc.modules.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.HashSet;

/**
 * Once the base package is fetched, reads the files that natively drawn pages need into the render
 * script module's cache, ahead of the first page (the files the app config names for its launch
 * page: which files, and that the base package holds them, is a guess). It always completes, so a
 * missing package or module never blocks the launch.
 */
public class RenderPrepareTask extends BaseTask<Void> {
    public static final String TAG = "RenderPrepareTask";

    @NonNull
    public final AppEngine engine;

    public RenderPrepareTask(@NonNull AppEngine engine) {
        super(TAG);
        this.engine = engine;
    }

    @Override
    public Future2<Void> execute(TaskContext tc) {
        PackageInfoWrapper basePackage = tc.findTask(FetchBasePackageTask.class) != null
                ? tc.getTaskResult(FetchBasePackageTask.class) : null;
        EngineServiceModule module = engine.getModule(EngineServiceModule.class);
        if (basePackage != null && module != null && engine.getAppConfigModule() != null) {
            AppConfigModule appConfig = engine.getAppConfigModule();
            HashSet<String> files = appConfig.getNativeCacheFiles(appConfig.getLaunchPagePath());
            module.cachePackageResources(basePackage, files, RendererType.NATIVE);
        }
        return Future2.completedFuture(null);
    }
}
