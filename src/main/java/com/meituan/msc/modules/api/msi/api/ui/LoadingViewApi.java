/*
 * Lets a page hide the startup loading view itself through a UI-thread API. It resolves the
 * calling page, then the runtime, then the hide mode that app config sets for that page's path.
 * The top container is refreshed and marked as manually hidden only when the runtime supports
 * hiding, the mode is "manual" and the loading has not timed out. Page, runtime, support, mode and
 * timeout failures each report an error and return early.
 */
package com.meituan.msc.modules.api.msi.api.ui;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.PageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;

/**
 *  程序启动时，提供用户隐藏loadingView的能力
 */
@MsiApiEnv(name = "msc")
public class LoadingViewApi extends MSCApi {
    public static final String TAG = "LoadingViewApi";
    public static final String PARAM_HIDE_MODE = "hideMode";
    public static final String PARAM_HIDE_FALLBACK = "hideFallback";
    public static final String MODE_AUTO = "auto";
    public static final String MODE_MANUAL = "manual";
    public static final String HIDE_FALLBACK_AUTO = "auto";
    public static final String HIDE_FALLBACK_ERROR_DIRECT = "errorDirect";

    @MsiApiMethod(name = "hideMSCLoadingView", onUiThread = true, scope = "msc")
    public void hideMSCLoadingView(ApiCallback apiCallback) {
        int pageId = getPageId(apiCallback);
        Page page = getPage(pageId);
        if (page == null) {
            failPageNotFound(apiCallback, pageId, 800000500);
            return;
        }
        String pagePath = page.getPagePath();
        AppEngine appEngine = getRuntime();
        if (appEngine == null) {
            apiCallback.onError("runtime is null", ApiError.fromCode(800000500));
            return;
        }

        // Checked before the config is read, so a runtime without this feature fails regardless of
        // the page's hide mode.
        if (!appEngine.supportHideLoadingView) {
            apiCallback.onError("not supported", ApiError.fromCode(800000500));
            return;
        }

        // The mode is looked up per page path, so different pages can get different results from
        // the same call.
        String hideMode = appEngine.getAppConfigModule().getHideMode(pagePath);

        // 程序启动时，提供用户隐藏loadingView的能力
        if (MODE_MANUAL.equals(hideMode)) {
            // The top container of the runtime is acted on, not one looked up from the calling
            // page's id.
            PageContainer containerPage = appEngine.getContainerManager().getTopContainer();
            if (containerPage instanceof ContainerHost) {
                // Once loading has timed out, a late manual hide is rejected instead of
                // refreshing.
                if (((ContainerHost) containerPage).loadingTimedOut) {
                    apiCallback.onError("loading already time out", ApiError.fromCode(800000500));
                } else {
                    containerPage.refresh();
                    ((ContainerHost) containerPage).loadingHiddenManually = true;
                    apiCallback.onSuccess(null);
                }
            }
        } else {
            // Any mode other than "manual", including "auto" or a null value, lands here with its
            // own error code.
            apiCallback.onError("hideMode param wrong", ApiError.fromCode(800000605));
        }
    }
}
