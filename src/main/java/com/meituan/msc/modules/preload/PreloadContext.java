package com.meituan.msc.modules.preload;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.MSCAppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.MSCActivity;

/**
 * Loads mini-program pages ahead for a business: the preload starts what the container's launch
 * starts for the app (its engine, which the container's next launch of the app takes, and the
 * engine's app loader on the page, none: its launch page). A page preload tells the callback once
 * the load is done; a business preload (preloadBiz...) answers what it preloaded, or the load's
 * failure; one that names no app fails.
 */
public class PreloadContext {

    public interface Callback {
        void onPreloaded(String appId, String pagePath);
    }

    private static final PreloadContext INSTANCE = new PreloadContext();

    public static PreloadContext getInstance() {
        return INSTANCE;
    }

    public void preloadPage(Context context, String appId, String pagePath, Callback callback) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return;
        }
        load(context, appId, pagePath).whenComplete((result, error) -> {
            if (error == null && callback != null) {
                callback.onPreloaded(appId, pagePath);
            }
        });
    }

    public void preloadBiz(Context context, String appId, String pagePath, LoadCallback<PreloadResultData> callback) {
        preloadBizWithPreloadOnly(context, appId, pagePath, false, null, callback);
    }

    /**
     * As preloadBizWithPreloadOnly; the extra data goes nowhere (no launch in the build reads it).
     */
    public void preloadBizWithExtraData(Context context, String appId, String pagePath, String extraData, boolean preloadOnly,
            LoadCallback<PreloadResultData> callback) {
        preloadBizWithPreloadOnly(context, appId, pagePath, preloadOnly, extraData, callback);
    }

    public void preloadSubProcessBiz(Context context, String appId, String pagePath, boolean preloadOnly,
            LoadCallback<PreloadResultData> callback) {
        preloadBizWithPreloadOnly(context, appId, pagePath, preloadOnly, null, callback);
    }

    public void preloadBizWithPreloadOnly(Context context, String appId, String pagePath, boolean preloadOnly, String extraData,
            LoadCallback<PreloadResultData> callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("preload names no app", null);
            return;
        }
        load(context, appId, pagePath).whenComplete((result, error) -> {
            if (error != null) {
                AppLoadException exception = MSCAppLoader.toLoadException(error);
                callback.onFail(exception.getMessage(), exception);
                return;
            }
            PreloadResultData data = new PreloadResultData();
            data.appId = appId;
            data.targetPath = pagePath;
            data.preloadWebView = preloadOnly;
            callback.onSuccess(data);
        });
    }

    /**
     * The container's launch of the app (MSCActivity) without its screen: the load of its engine's
     * app loader.
     */
    private static Future2<Void> load(Context context, String appId, String pagePath) {
        AppLoader loader = MSCActivity.obtainEngine(context, appId).getModule(AppLoader.class);
        loader.start(pagePath, null, true, 0, System.currentTimeMillis(), false, false,
                new NavigationOptions.NavigationOptionsBuilder().build());
        return loader.getLoadFuture();
    }
}
