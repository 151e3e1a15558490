package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.model.config.PageDowngrade;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Asks whether a page is replaced by another one (for example while the page is being fixed).
 */
public interface IPageDowngrade {

    /**
     * The page to open instead of the given one; an empty target keeps the page.
     */
    @GET("iapp/v1/conf/pageDowngrade")
    Observable<PageDowngrade> getPageDowngradeConfig(@Query("pageUri") String pageUri);
}
