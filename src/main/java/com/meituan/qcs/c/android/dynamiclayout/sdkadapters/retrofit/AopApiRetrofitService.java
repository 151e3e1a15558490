/*
 * Retrofit service with one GET request that fetches template update information for a route
 * group, returning a call whose body maps to the template-list response.
 */
package com.meituan.qcs.c.android.dynamiclayout.sdkadapters.retrofit;

import com.meituan.qcs.c.android.dynamiclayout.sdkadapters.preload.QcscPreTemplates;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface AopApiRetrofitService {
    /**
     * 获取模板更新信息
     *
     * @param group 路由group
     */
    @GET("api/layout/getTemplates")
    Call<QcscPreTemplates> getTemplates(@Query("group") String group);
}
