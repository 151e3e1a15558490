/*
 * Declares a Retrofit POST endpoint that fetches feature data for a business name and delivers the
 * response as an Rx Observable.
 */
package com.sankuai.waimai.alita.core.datadownload.net;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.waimai.alita.core.base.net.AlitaResponse;

import java.util.Map;

import rx.Observable;

public interface AlitaDataDownloadApi {
    /**
     * bizName and extra are sent as the form fields alita_biz_name and alita_extra. Despite its
     * name, each entry of the map parameter is added as a further form field, not as an HTTP
     * header.
     */
    @FormUrlEncoded
    @POST("api/edgedata/v1/feature/fetch")
    Observable<AlitaResponse<DataDownloadResult>> downloadFile(@Field("alita_biz_name") String bizName,
                                                               @Field("alita_extra") String extra,
                                                               @FieldMap Map<String, String> header);
}
