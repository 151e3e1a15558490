/*
 * Plugs the native renderer into app loading. It ensures a CreateMSCRenderTask is in the load
 * context, reports whether that task has yet to succeed, and wires a RenderPrepareTask into the
 * task set. It also creates NativePageRenderer instances. canHandle returns false and startTasks
 * requires the CreateMSCRenderTask unless prepare or something else has added it.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.common.aov_task.TaskStatus;
import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.apploader.AppLoadContext;
import com.meituan.msc.modules.apploader.launchtasks.FetchBasePackageTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.launchtasks.CreateMSCRenderTask;
import com.meituan.msc.modules.launchtasks.RenderPrepareTask;
import com.meituan.msc.modules.page.render.IRendererCreator;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MPRendererCreator extends IRendererCreator {
    public static final String TAG = "MPRendererCreator";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.msc.modules.page.render.IRendererCreator
    public void prepare(AppLoadContext appLoadContext, AppEngine appEngine, Task<?>... taskArr) {
        Object[] objArr = {appLoadContext, appEngine, taskArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3366382)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3366382);
        } else if (((CreateMSCRenderTask) appLoadContext.findTask(CreateMSCRenderTask.class)) == null) {
            ReporterLogger.w(TAG, "addCreateMSCRenderTaskIfNotExist createMSCRenderTask is null");
            appLoadContext.addTask(new CreateMSCRenderTask(appEngine), taskArr);
        }
    }

    @Override // com.meituan.msc.modules.page.render.IRendererCreator
    public boolean canHandle(AppLoadContext appLoadContext) {
        Object[] objArr = {appLoadContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12851956)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12851956)).booleanValue();
        }
        CreateMSCRenderTask renderTask = (CreateMSCRenderTask) appLoadContext.findTask(CreateMSCRenderTask.class);
        return renderTask != null && appLoadContext.getTaskStatus(renderTask) != TaskStatus.SUCCEED;
    }

    @Override // com.meituan.msc.modules.page.render.IRendererCreator
    public void startTasks(AppLoadContext appLoadContext, AppEngine appEngine, Task<?> task, List<Task<?>> list) {
        Object[] objArr = {appLoadContext, appEngine, task, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14807226)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14807226);
            return;
        }
        RenderPrepareTask prepareTask = new RenderPrepareTask(appEngine);
        appLoadContext.addTask(prepareTask, appLoadContext.findTask(FetchBasePackageTask.class), task);
        list.add(appLoadContext.requireTask(CreateMSCRenderTask.class));
        list.add(prepareTask);
    }

    @Override // com.meituan.msc.modules.page.render.IRendererCreator
    public PageRenderer createRenderer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10821279)) {
            return (PageRenderer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10821279);
        }
        return new NativePageRenderer();
    }

    @Override // com.meituan.msc.modules.page.render.IRendererCreator
    public RendererType getRendererType() {
        return RendererType.NATIVE;
    }
}
