/*
 * Defines the contract a host app implements to supply MRN with loading and error icons, a theme,
 * a page delegate, bundle-name mapping and its network, city, pull-refresh, web view and
 * request-interception objects. MRNConfigManager keeps one implementation, set through
 * setStrategyProvider and returned by getStrategyProvider.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.dianping.dataservice.mapi.MapiRequestService;
import com.meituan.android.mrn.component.mrnwebview.WebViewComponent;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshScrollView;
import com.meituan.android.mrn.config.city.CityManager;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

public interface ConfigProvider {
    /**
     * 可以改成自定义的loading图片
     *
     * @return drawable
     */
    @DrawableRes
    int getLoadingIconRes();

    /**
     * 可以改成自定义的error图片
     *
     * @return drawable
     */
    @DrawableRes
    int getErrorIconRes();

    /**
     * 页面管理器代理
     *
     * @return 页面管理器代理
     */
    @NonNull
    PageDelegate getPageDelegate();

    /**
     * 用于映射bundleName
     */
    String getMappedBundleName(String bundleName);

    /**
     * @return Resource Theme Id
     */
    @StyleRes int getThemeResId();

    /**
     * These four getters take a Context, unlike the no-argument getters of the same names on
     * MRNConfigManager, which only return whatever was last stored with their setters.
     */
    RawCallFactory getRawCallFactory(Context context);

    CityManager getCityProvider(Context context);

    MapiRequestService getMapiService(Context context);

    PullRefreshScrollView getPullRefreshProvider(Context context);

    @Deprecated
    OnAnalyzeParamsListener getAnalyzeParamsListener();

    WebViewComponent getWebViewComponent();

    /**
     * Takes a bundle name, so an implementation can return a different interceptor per bundle,
     * whereas MRNConfigManager holds a single interceptor for all bundles.
     */
    MRNRequestInterceptor getRequestInterceptor(String bundleName);

}
