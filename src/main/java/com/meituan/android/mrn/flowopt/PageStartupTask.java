/*
 * Starts loading a page's bundle early, off the caller's thread, and hands the result to whoever
 * later claims it. The constructor submits a task to the executor that waits for the bundle
 * manager's base initialization, then creates a named, versioned bundle whose listener is the
 * shared callback, and loads it. The callback keeps the ready or error outcome under its own lock
 * until takeBundle binds the real listener, then replays or forwards it through ThreadUtils.post.
 * If the bundle becomes ready before any listener is bound and prefetch was requested, an
 * init-props request also starts, and getInitProps exposes its tracker.
 */
package com.meituan.android.mrn.flowopt;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.IoUtils;
import com.meituan.android.mrn.config.horn.InitPropsHornConfig;
import com.meituan.android.mrn.container.ItemTable;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.initprops.EventBus;
import com.meituan.android.mrn.initprops.TraceAnalyzer;
import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.android.mrn.utils.IdleTaskScheduler;
import com.meituan.android.mrn.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;

public class PageStartupTask {
    /**
     * Written by the background load and cleared by takeBundle on the claiming thread; volatile so
     * each side sees the other's write. It is null before loading, when no bundle name resolves,
     * and after a successful take.
     */
    public volatile PageStartupBundle bundleTask;
    public PageStartupCallback callback;
    public SceneInfo2 pageRouter;
    public boolean prefetchEnabled;
    public TraceAnalyzer initProps;

    /**
     * Returns at once, because all loading happens on the executor. The requestPreFetch flag only
     * gates the init-props request; whether the bundle itself loads in prefetch mode comes from
     * the router.
     */
    public PageStartupTask(Uri uri, ExecutorService executor, PageStartupOptimizer optimizerService, Context context, boolean requestPreFetch) {
        callback = new PageStartupCallback();
        pageRouter = new SceneInfo2(uri);
        this.prefetchEnabled = requestPreFetch;
        executor.submit(new InitWaitTask(this, context));
    }

    /**
     * Hands the preloaded bundle to the first caller whose name matches the router's bundle name.
     * Returns null before loading has set a bundle, on an empty name, on a mismatch, or once the
     * bundle has been taken.
     */
    public PageStartupBundle takeBundle(String bundleName, ItemTable.Listener originListener) {
        if (bundleTask == null) {
            return null;
        }

        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }

        final String pageName = PageStartupBundle.getBundleName(pageRouter);
        if (bundleName.equals(pageName)) {
            // 只允许消费一个listener，消费过就不能再用了
            callback.bindListener(originListener);
            PageStartupBundle bundle = bundleTask;
            bundleTask = null;
            return bundle;
        } else {
            return null;
        }
    }

    private void loadBundle(Context context) {
        // The bundle, possibly null, is published before load starts, so takeBundle can find it
        // while loading is still running.
        PageStartupBundle bundle = PageStartupBundle.create(pageRouter, context, callback);
        bundleTask = bundle;
        if (bundle == null) {
            return;
        }

        boolean prefetch = pageRouter != null && pageRouter.isPrefetch();
        bundle.load(prefetch, true);
    }

    /**
     * Reached only through the callback, when the bundle is ready and no listener was bound yet.
     * It needs prefetch enabled, a non-empty init-props API on the router and a whitelist match
     * for the bundle name and API; otherwise no tracker is created and getInitProps stays null.
     */
    private void onBundleReady(MRNBundle bundle) {
        if (!prefetchEnabled) {
            return;
        }
        String bundleName = PageStartupBundle.getBundleName(pageRouter);

        String initPropsApi = (pageRouter != null && !TextUtils.isEmpty(pageRouter.getInitPropsApi())) ? pageRouter.getInitPropsApi() : null;

        if (TextUtils.isEmpty(initPropsApi)) {
            return;
        }

        if (InitPropsHornConfig.INSTANCE.isInitPropsWhiteListed(bundleName, initPropsApi)) {
            initProps = new TraceAnalyzer();

            if (bundle != null) {
                // Only this bundle type gives the tracker a 5000 timeout; every other type leaves
                // the timeout unset here.
                if (bundle.bundleType == -1) {
                    initProps.setTimeout(5000);
                }
            }
            initProps.start();

            // The tracker is started before the request is issued and is passed along with the
            // bundle and the page URI.
            EventBus.getInstance().prefetchInitProps(
                    null,
                    bundle,
                    initPropsApi,
                    pageRouter != null ? pageRouter.getUri() : null,
                    initProps
            );
        }
    }

    /**
     * Null unless onBundleReady passed every check, so callers must handle null.
     */
    public TraceAnalyzer getInitProps() {
        return initProps;
    }

    public static class PageStartupBundle extends ItemTable {
        public static final String BUNDLE_NAME = "PageStartUpOptMRNBundle";

        public PageStartupBundle(String name, String version, ItemTable.Listener listener) {
            super(name, version, listener);
        }

        /**
         * Returns null when the router is null or invalid or has no bundle name; the version may
         * still be null.
         */
        public static PageStartupBundle create(SceneInfo2 router, Context context, ItemTable.Listener listener) {
            String bundleName = getBundleName(router);

            if (TextUtils.isEmpty(bundleName)) {
                return null;
            }

            String version = resolveVersion(router, context, bundleName);

            return new PageStartupBundle(bundleName, version, listener);
        }

        public static String getBundleName(SceneInfo2 router) {
            return (router != null && router.isValid()) ? router.getBundleName() : null;
        }

        /**
         * Takes the higher of the router's minimum and the configured minimum as ranked by
         * compareVersion. With only one present, that one is used, and with neither, null. For
         * example, an empty router version and a configured "2.1.0" give "2.1.0"; with both
         * present, the configured value is used only when compareVersion ranks the router value
         * below it.
         */
        public static String resolveVersion(SceneInfo2 router, Context context, String bundleName) {
            String urlVersion = router == null ? null : router.getMinVersion();
            String configVersion = MRNBundleManager.createInstance(context).getMinVersionByBundleName(bundleName);

            FLog.J(BUNDLE_NAME, "[MRNSceneCompatDelegate@getMinVersion] : urlMinVersion:"
                    + urlVersion + ", minAvailableConfigVersion:" + configVersion);

            if (TextUtils.isEmpty(urlVersion) && TextUtils.isEmpty(configVersion)) {
                return null;
            }

            if (!TextUtils.isEmpty(urlVersion) && !TextUtils.isEmpty(configVersion)) {
                return IdleTaskScheduler.compareVersion(urlVersion, configVersion) < 0 ? configVersion : urlVersion;
            }

            return TextUtils.isEmpty(urlVersion) ? configVersion : urlVersion;
        }
    }

    /**
     * Stands in as the bundle's listener until a real one is bound. Each event and the binding
     * swap state under the instance lock, so whichever comes first, the bound listener receives
     * the outcome once, posted through ThreadUtils.post.
     */
    public class PageStartupCallback extends ItemTable.Listener {

        public MRNBundle bundle;
        /**
         * Set by either outcome; bindListener reads it to decide whether to replay.
         */
        public boolean done = false;
        public int progress;
        public IoUtils config;
        public Throwable error;
        public String message;
        public ItemTable.Listener listener = null;

        @Override
        public void onError(IoUtils config, Throwable error, String message) {
            super.onError(config, error, message);

            ItemTable.Listener listener;
            // The outcome is stored only when nobody is bound yet; otherwise it is forwarded after
            // the lock is released.
            synchronized (this) {
                done = true;
                listener = this.listener;

                if (listener == null) {
                    this.message = message;
                    this.config = config;
                    this.error = error;
                }
            }
            if (listener != null) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        PageStartupCallback.this.listener.onError(config, error, message);
                    }
                });
            }
        }

        @Override
        public void onBundleReady(MRNBundle bundle, int progress) {
            super.onBundleReady(bundle, progress);

            ItemTable.Listener listener;
            synchronized (this) {
                done = true;
                listener = this.listener;

                if (listener == null) {
                    this.bundle = bundle;
                    this.progress = progress;
                }
            }
            if (listener != null) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        PageStartupCallback.this.listener.onBundleReady(bundle, progress);
                    }
                });
            } else {
                // Only the unbound path triggers the init-props step, so a page that claimed the
                // bundle before it was ready does not start that request from here.
                onBundleLoaded(PageStartupTask.this, bundle);
            }
        }

        /**
         * Called from takeBundle. It copies the stored outcome under the lock so the replay uses
         * one consistent snapshot; if nothing has arrived yet, the next event is forwarded
         * instead.
         */
        public void bindListener(ItemTable.Listener listener) {
            MRNBundle bundle;
            boolean done;
            int progress;
            IoUtils config;
            Throwable error;
            String message;

            synchronized (this) {
                this.listener = listener;
                done = this.done;
                bundle = this.bundle;
                progress = this.progress;
                config = this.config;
                error = this.error;
                message = this.message;
            }
            if (done) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ready or error is chosen by whether a bundle was stored; the error path
                        // never stores one.
                        if (PageStartupCallback.this.bundle != null) {
                            listener.onBundleReady(bundle, progress);
                        } else {
                            listener.onError(config, error, message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the executor and defers the real load until the bundle manager reports base
     * initialization, because building the bundle asks that manager for its configured minimum
     * version.
     */
    private class InitWaitTask implements Runnable {

        private final PageStartupTask pageStartupTask;
        private final Context context;

        InitWaitTask(PageStartupTask pageStartupTask, Context context) {
            this.pageStartupTask = pageStartupTask;
            this.context = context;
        }

        @Override
        public void run() {
            MRNBundleManager manager = MRNBundleManager.createInstance(context);
            manager.executeWhenBaseInitialized(new InitWaitCallback(this));
        }

        private class InitWaitCallback implements Runnable {
            private final InitWaitTask task;

            InitWaitCallback(InitWaitTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Starts the load with the context captured when the task was built.
                loadBundleFor(pageStartupTask, task.context);
            }
        }
    }

    /**
     * These static bridges let the nested callback classes reach the outer task's private methods.
     */
    private static void onBundleLoaded(PageStartupTask task, MRNBundle bundle) {
        task.onBundleReady(bundle);
    }

    private static void loadBundleFor(PageStartupTask task, Context context) {
        task.loadBundle(context);
    }
}
