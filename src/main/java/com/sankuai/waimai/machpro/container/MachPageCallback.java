/*
 * Host-side contract for a page: it supplies its context, the FrameLayout to render into, its URL,
 * name and MachMap data, and receives loading, load-outcome, refresh, cache hit, update and error,
 * and general error callbacks.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.ResourceCache;
import com.sankuai.waimai.machpro.base.MachMap;

public interface MachPageCallback {
    Context getContext();

    FrameLayout getContentView();

    String getPageUrl();

    String getPageName();

    MachMap getPageData();

    void showLoading();

    void hideLoading();

    void onLoadComplete();

    void onLoadFailed(String tag, CacheException cacheException);

    void refresh();

    void onCacheHit(ResourceCache resourceCache);

    void onCacheUpdated(ResourceCache resourceCache);

    void onCacheError(CacheException cacheException);

    void onError(Throwable throwable);
}
