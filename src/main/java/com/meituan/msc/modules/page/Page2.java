package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.apploader.launchtasks.PageLaunchTask;
import com.meituan.msc.modules.container.ContainerDelegate;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.page.render.RenderParams;

/**
 * The older page type of a page stack.
 */
public class Page2 {

    /**
     * A route (its type, e.g. "reLaunch") to a page of a running app, for AppRouteTask to send
     * onAppRoute with.
     */
    public static class RoutePageTask extends PageLaunchTask {
        public final String routeType;
        public final long routeTime = System.currentTimeMillis();

        public RoutePageTask(Page page, String routeType) {
            super("RoutePageTask", page);
            this.routeType = routeType;
        }

        @Override
        public Future2<RenderParams> createRenderer(@NonNull ContainerDelegate pageProvider, TaskContext tc) {
            return createPageRenderer(pageProvider, routeTime, routeType);
        }
    }
}
