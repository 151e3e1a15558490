package com.meituan.msc.modules.preload;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msc.common.framework.LoadCallback;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the mini-program pages that a business asked to load ahead, so that the container opens
 * them from the preloaded state. A page is asked for once. A business preload (preloadBiz...)
 * keeps the app's page (none: its launch page) and answers what it preloaded; one that names no
 * app fails.
 */
public class PreloadContext {

    public interface Callback {
        void onPreloaded(String appId, String pagePath);
    }

    private static final PreloadContext INSTANCE = new PreloadContext();

    public final Set<String> preloadedPages = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static PreloadContext getInstance() {
        return INSTANCE;
    }

    public void preloadPage(Context context, String appId, String pagePath, Callback callback) {
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(pagePath)) {
            return;
        }
        if (preloadedPages.add(appId + pagePath) && callback != null) {
            callback.onPreloaded(appId, pagePath);
        }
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
        preloadedPages.add(appId + pagePath);
        PreloadResultData data = new PreloadResultData();
        data.appId = appId;
        data.targetPath = pagePath;
        data.preloadWebView = preloadOnly;
        callback.onSuccess(data);
    }

    public boolean isPreloaded(String appId, String pagePath) {
        return preloadedPages.contains(appId + pagePath);
    }
}
