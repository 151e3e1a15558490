package com.meituan.android.mrn.update;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The update server's check call, under the path the dev screen shows.
 */
public interface IMRNCheckUpdate {
    @POST("appupdate/mrn/checkUpdate")
    Observable<MRNCheckUpdateResponse> checkUpdate(@Query("ci") long ci, @Query("bundleName") String bundleName, @Body MRNCheckUpdateRequest request);
}
