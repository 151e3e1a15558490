package com.meituan.msc.modules.preload;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the mini-program pages that a business asked to load ahead, so that the container opens
 * them from the preloaded state. A page is asked for once.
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

    public boolean isPreloaded(String appId, String pagePath) {
        return preloadedPages.contains(appId + pagePath);
    }
}
