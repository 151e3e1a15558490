/*
 * Holds the process-wide dispatcher. init builds a RetrofitCallManager from the configured factory
 * name or factory object, wraps it in a DownloaderImpl and clears notConfigured. get returns that
 * instance or throws if init has not run. init is synchronized and returns early once configured,
 * so later calls with other settings are ignored.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetrofitDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DownloadDispatcher downloader;
    public static volatile boolean notConfigured = true;

    public static synchronized void init(DownloaderConfig configuration) {
        if (PatchProxy.isSupport(new Object[] { configuration }, null, changeQuickRedirect,
                        2997717)) {
            PatchProxy.accessDispatch(new Object[] { configuration }, null, changeQuickRedirect,
                    2997717);
            return;
        }
        // Checked before the null check, so init(null) after a successful init returns quietly
        // instead of throwing.
        if (!notConfigured) {
            return;
        }
        if (configuration == null) {
            throw new NullPointerException("configuration == null");
        }
        Context context = configuration.getContext();
        // Follows the same precedence as ConfigBuilder.build: a non-null name wins, otherwise the
        // factory object is used; retryPolicy may be null.
        RetrofitCallManager downloadConfig =
                configuration.getCallFactoryName() != null ? new RetrofitCallManager(
                        configuration.getCallFactoryName(), configuration.getRetryPolicy())
                        : new RetrofitCallManager(configuration.getCallFactory(),
                                configuration.getRetryPolicy());
        downloader = new DownloaderImpl(context, downloadConfig, configuration.getNetworkType(),
                configuration.getListener(), configuration.getExtra());
        // Written last to a volatile field, so a thread that sees false through isUninitialized
        // also sees the assigned downloader.
        notConfigured = false;
    }

    public static DownloadDispatcher get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4212551)) {
            return (DownloadDispatcher) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, 4212551);
        }
        // Shares the class lock with init, so get never runs in the middle of an init.
        synchronized (RetrofitDownloader.class) {
            if (downloader == null) {
                throw new NullPointerException("宿主需要调用config()执行装配任务！");
            }
            return downloader;
        }
    }

    /**
     * 当前是否还未使用{@link #init(DownloaderConfig)}配置过
     *
     * @return {@code true} 下载器尚未被配置，{@link #get()} 方法调用将会抛出异常
     */
    public static boolean isUninitialized() {
        return notConfigured;
    }
}
