/*
 * Base launch task that yields the RenderParams for a page. It reads a container held only weakly,
 * checks that the container and its activity are still usable, and then defers to createRenderer,
 * which subclasses override. It yields a completed null result when the container is gone or its
 * activity is finishing or destroyed. createPageRenderer is the helper subclasses use to build the
 * params from the page.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AsyncTaskContext;
import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.aov_task.task.BaseTask;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.container.ContainerDelegate;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.page.render.RenderParams;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;

public class PageLaunchTask extends BaseTask<RenderParams> {

    /**
     * Weak so the task does not keep the container or its activity reachable; it may be cleared
     * before execute runs.
     */
    public WeakReference<ContainerDelegate> containerRef;

    public PageLaunchTask(String tag, ContainerDelegate pageProvider) {
        super(tag);
        containerRef = new WeakReference<>(pageProvider);
    }

    @Override
    public void onComplete(AsyncTaskContext atc) {
    }

    @Override
    public Future2<RenderParams> execute(TaskContext tc) {
        if (tc != null && tc.getTaskManager() != null) {
            ReporterLogger.debug("Launch", "launchPage，依赖关系图V2:", tc.getTaskManager().dumpGraphFor(this));
        }

        if (containerRef == null) {
            return Future2.completedFuture(null);
        }

        ContainerDelegate page = containerRef.get();
        if (page == null) {
            return Future2.completedFuture(null);
        }

        // No renderer is built for an activity that is closing; callers then see null params.
        if (page.getActivity().isFinishing() || page.getActivity().isDestroyed()) {
            return Future2.completedFuture(null);
        }

        // The subclass's future is returned as is, so a subclass that does not override gives null
        // rather than a future.
        return createRenderer(page, tc);
    }

    // 由子类实现，默认返回 null
    public Future2<RenderParams> createRenderer(@NonNull ContainerDelegate pageProvider,
                                                TaskContext tc) {
        return null;
    }

    /**
     * The RenderParams of a page route: the page's path, id and visibility now, with the route's
     * start time and type.
     */
    protected final Future2<RenderParams> createPageRenderer(ContainerDelegate pageProvider, long time, String routeType) {
        // pageProvider must be a container Page or the cast throws ClassCastException; the page
        // object is also stored in the params.
        Page page = (Page) pageProvider;
        return Future2.completedFuture(new RenderParams(page.getPagePath(), page.getPageId(), page.isVisible(),
                time, routeType, page));
    }

    @Override
    public boolean isCritical() {
        return true;
    }

}
