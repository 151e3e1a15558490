/*
 * Performs the offline plugin's startup work when run, in this order: it starts the I18n plugin
 * through RecceOfflinePlugin, loads the offline blocklist, clears the offline cache, runs the
 * cache cleaner and finally registers an uninstall listener with Recce, each step using the
 * captured context.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.recce.Recce;

public class InitRunnable implements Runnable {
    public final RecceOfflinePlugin plugin;
    public final Context context;

    public InitRunnable(RecceOfflinePlugin plugin,
            Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public void run() {
        // 初始化 I18n 插件
        RecceOfflinePlugin.invokeInitI18nPlugin(plugin, context);

        // 初始化离线包黑名单
        OfflineBlocklist.getInstance().init(context);

        RecceOfflineManager3.clearOfflineCache(this.context);

        OfflineCacheCleaner.clean(this.context);

        Recce.addListener(PluginUninstallListener.create(this.context));
    }

    public static void clearOfflineCache(Context context, String key) {
        RecceOfflineManager3.clearOfflineCache(context);
    }
}
