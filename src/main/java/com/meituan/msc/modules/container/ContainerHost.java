package com.meituan.msc.modules.container;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.TaskContext;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.apploader.launchtasks.PageLaunchTask;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RenderParams;

/**
 * A container's host of its launch page, and the state of its loading view: whether the loading
 * timed out and whether the app hid it itself.
 */
public abstract class ContainerHost implements PageContainer {
    public volatile boolean loadingTimedOut;
    public volatile boolean loadingHiddenManually;

    public abstract String getAppId();

    /**
     * The engine of the host's app; null before one serves it.
     */
    public abstract AppEngine getAppEngine();

    /**
     * The app's version as the host launched it, and the host's own version name of it.
     */
    public abstract long getAppVersion();

    public abstract String getCustomVersion();

    /**
     * The launch of the container's first page: its path, id and visibility at the time the
     * launch started, for AppRouteTask to send onAppRoute with.
     */
    public static class LaunchPageTask extends PageLaunchTask {
        public static final String ROUTE_TYPE = "appLaunch";
        public final long launchTime = System.currentTimeMillis();

        public LaunchPageTask(Page page) {
            super("LaunchPageTask", page);
        }

        @Override
        public Future2<RenderParams> createRenderer(@NonNull ContainerDelegate pageProvider, TaskContext tc) {
            return createPageRenderer(pageProvider, launchTime, ROUTE_TYPE);
        }
    }
}
