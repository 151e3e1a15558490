/*
 * Connects the RN renderer type to app launch: it creates RNRenderer instances, reports
 * RendererType.RN, and manages a CreateRNRenderTask in the app loader's task graph.
 * collectLaunchTasks makes first-render success wait on that task. addRNRenderTaskIfAbsent
 * registers the task only when none is found. isRNRenderTaskPending reports whether a registered
 * task has not yet succeeded.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.common.aov_task.TaskState;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.modules.apploader.AppLoaderContext;
import com.meituan.msc.modules.apploader.launchtasks.LaunchTaskList;
import com.meituan.msc.modules.engine.EngineContext;
import com.meituan.msc.modules.launchtasks.CreateRNRenderTask;
import com.meituan.msc.modules.page.render.IRendererCreator;
import com.meituan.msc.modules.page.render.Renderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReportLogger;

import java.util.List;

public class RNRendererCreator extends IRendererCreator {
    public static final String TAG = "RNRendererCreator";

    @Override
    public Renderer createRenderer() {
        return new RNRenderer();
    }

    @Override
    public RendererType getRendererType() {
        return RendererType.RN;
    }

    @Override
    public void collectLaunchTasks(AppLoaderContext appLoaderContext, EngineContext engineContext, LaunchTaskList launchTaskList, List<AovTask<?>> firstRenderSuccessDependencies) {
        // Only the create task is added as a first-render dependency; launchTaskList and
        // engineContext are not used here.
        firstRenderSuccessDependencies.add(appLoaderContext.requireTask(CreateRNRenderTask.class));
    }

    @Override
    public void addRNRenderTaskIfAbsent(AppLoaderContext appLoaderContext, EngineContext engineContext, AovTask<?>... dependencies) {
        CreateRNRenderTask createRNRenderTask = appLoaderContext.getTask(CreateRNRenderTask.class);
        // The lookup is by class, so once a task is registered, later calls add nothing, and their
        // dependencies are ignored.
        if (createRNRenderTask == null) {
            ReportLogger.d(TAG, "addCreateRNRenderTaskIfNotExist createRNRenderTask is null");
            appLoaderContext.addTask(new CreateRNRenderTask(engineContext), dependencies);
        }
    }

    @Override
    public boolean isRNRenderTaskPending(AppLoaderContext appLoaderContext) {
        AovTask<?> dependency = appLoaderContext.getTask(CreateRNRenderTask.class);
        // Having no task counts as not pending, which gives false. Any state other than SUCCEED,
        // including failure, counts as pending.
        return dependency != null && appLoaderContext.getState(dependency) != TaskState.SUCCEED;
    }
}
