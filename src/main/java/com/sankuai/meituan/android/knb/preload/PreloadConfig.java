/*
 * Keeps one shared preload configuration and warms the WebView container before pages are
 * preloaded. The configuration is read lazily from the channel storage opened by init, so init
 * must run before getLaunchItem, getConfigItem or handlePreloadResult. New results are written
 * back to that storage. warmWebView schedules a delayed UI-thread task that initializes WebView on
 * its first run, reports the time taken and then calls the callback. handleLaunchItems uses that
 * callback to create one preload item per launch entry.
 */
package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.cipstorage.ChannelStorageCenter;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.titans.EventReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预加载管理类
 */
public class PreloadConfig {

    public static final String LEVEL0 = "level0";
    public static final String LEVEL1 = "level1";
    public static final String LEVEL2 = "level2";
    public static final String LEVEL3 = "level3";
    public static final String LAUNCH = "launch";

    public static final String PRELOAD_CONFIG_STORAGE = "titans_preload";

    /**
     * Set once a storage read was attempted; after that, handlePreloadResult only saves to storage
     * and leaves the in-memory entity alone.
     */
    public boolean useStorage = false;
    /**
     * Stays false when the launch list is null or empty, so a later call can try again.
     */
    public boolean launched = false;
    /**
     * Shared by all warm-up tasks so the user-agent warm-up and its report run on the first
     * successful task only.
     */
    public AtomicBoolean inited = new AtomicBoolean(false);

    private PreloadConfig() {
    }

    /**
     * 是否启用预加载功能
     *
     * @return true-启用预加载, false-不启用预加载
     */
    public static boolean enablePreload() {
        // Needs Lollipop or later and the remote switch, which defaults to off.
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                (KNBConfig.getBooleanConfig("switch_using_preload", false)));
    }

    /**
     * The class loader creates the instance on the first getInstance call, without explicit
     * locking.
     */
    static class PreloadConfigHolder {
        public static final PreloadConfig instance = new PreloadConfig();
    }

    public static PreloadConfig getInstance() {
        return PreloadConfigHolder.instance;
    }

    public static ChannelStorageCenter preloadStorageCenter;
    public PreloadEntity entity;

    /**
     * 初始化CIPStorage
     * @param context
     */
    public void init(Context context) {
        preloadStorageCenter = ChannelStorageCenter.getCenter(context, PRELOAD_CONFIG_STORAGE);
    }

    /**
     * 获取启动时需要预加载的配置项
     */
    public synchronized List<PreloadEntity.PreloadLaunchItem> getLaunchItem() {
        // useStorage is set even when the load yields null, so a null result is retried on the
        // next call.
        if (entity == null) {
            entity = preloadStorageCenter.loadObject(PRELOAD_CONFIG_STORAGE, new PreloadEntitySerializer());
            useStorage = true;
        }
        if (entity != null) {
            return entity.launch;
        }
        return null;
    }

    /**
     * 获取指定等级的预加载配置项
     *
     * @param level 优先级
     */
    public synchronized List<PreloadEntity.PreloadConfigItem> getConfigItem(String level) {
        if (entity == null) {
            entity = preloadStorageCenter.loadObject(PRELOAD_CONFIG_STORAGE, new PreloadEntitySerializer());
            useStorage = true;
        }
        if (entity != null) {
            // Any other level, including null, returns null.
            if (TextUtils.equals(level, LEVEL0)) {
                return entity.level0;
            } else if (TextUtils.equals(level, LEVEL1)) {
                return entity.level1;
            } else if (TextUtils.equals(level, LEVEL2)) {
                return entity.level2;
            } else if (TextUtils.equals(level, LEVEL3)) {
                return entity.level3;
            }
        }
        return null;
    }

    /**
     * 保存预加载的配置
     */
    public synchronized void handlePreloadResult(PreloadEntity entity) {
        // Adopt the new entity only if storage was never read and nothing is cached; otherwise
        // memory keeps its earlier value.
        if (!useStorage && this.entity == null) {
            this.entity = entity;
        }
        // Always persisted, even when not adopted, so the next storage load sees it.
        preloadStorageCenter.saveObject(PRELOAD_CONFIG_STORAGE, entity, new PreloadEntitySerializer());
    }

    /**
     * 进行预热容器操作
     *
     * @param context
     */
    public void warmWebView(final Context context, final ValueCallback callback) {
        // Default: no warm-up parameters and a 3000 ms delay.
        warmWebView(context, callback, null, 3000);
    }

    /**
     * 进行预热容器操作
     *
     * @param context
     */
    public void warmWebView(final Context context, final ValueCallback callback, final Bundle warmParams, final int delay) {

        // With async init off, nothing is warmed and the callback fires at once on the calling
        // thread.
        if (!KNBConfig.getBooleanConfig("switch_using_async_init", false)) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        // Taken before the delay, so warmTime includes the wait, about 3000 ms by default, plus
        // the user-agent call.
        final long startTime = System.currentTimeMillis();
        KNBRuntime.getRuntime().executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!inited.get()) {
                        // Forces WebView initialization; the returned string is discarded.
                        WebSettings.getDefaultUserAgent(context);
                        inited.set(true);
                        long warmTime = System.currentTimeMillis() - startTime;
                        String url = null;
                        Uri uri = null;
                        // When this key is absent or empty, the report shows page=null.
                        if (warmParams != null && !TextUtils.isEmpty(url = warmParams.getString("_k_k_o_u_"))) {
                            uri = Uri.parse(url);
                        }
                        TitansReporter.webviewLog("WarmWebView", "warmTime=" + warmTime + ",page=" + uri);
                        EventReporter.getInstance().reportTiming("WarmWebView", uri, warmTime);
                    }
                    // Runs on the UI thread whether or not this task did the warm-up; an exception
                    // above leaves inited false and skips the callback.
                    if (callback != null) {
                        callback.onReceiveValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    /**
     * 进行启动时预加载
     */
    public void handleLaunchItems(final Context context) {
        if (launched) {
            return;
        }
        final List<PreloadEntity.PreloadLaunchItem> launchItems = getLaunchItem();
        if (launchItems != null && launchItems.size() > 0) {
            PreloadConfig.getInstance().warmWebView(context, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    for (int i = 0; i < launchItems.size(); i++) {
                        PreloadEntity.PreloadLaunchItem launchItem = launchItems.get(i);
                        PreloadWebViewManager.getInstance().createPreloadItem(context, launchItem.level, launchItem.name, launchItem.query, null);
                    }
                }
            });
            // Set before the callback runs, so a second call during the delay schedules nothing.
            launched = true;
        }
    }
}
