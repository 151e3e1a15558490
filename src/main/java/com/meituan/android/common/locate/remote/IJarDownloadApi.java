package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * Download of the sensor collector package for this app, sdk and app version.
 */
public interface IJarDownloadApi {

    @GET("locate/v1/sdk/collector")
    Call<ResponseBody> downloadMegrezJar(@Query("appPackageName") String appPackageName,
                                         @Query("locationSDKVersion") String locationSDKVersion,
                                         @Query("appVersion") String appVersion);
}
