/*
 * A base for factories that report whether they can handle an app load context, prepare and start
 * loading tasks for an engine, and then build PageRenderer instances of their RendererType.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.apploader.AppLoadContext;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class IRendererCreator {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing by default; subclasses override it to free what they hold.
     */
    public void release() {
    }

    public abstract PageRenderer createRenderer();

    public abstract RendererType getRendererType();

    public abstract boolean canHandle(AppLoadContext appLoadContext);

    public abstract void prepare(AppLoadContext appLoadContext, AppEngine appEngine, Task<?>... tasks);

    public abstract void startTasks(AppLoadContext appLoadContext, AppEngine appEngine, Task<?> task, List<Task<?>> list);
}
