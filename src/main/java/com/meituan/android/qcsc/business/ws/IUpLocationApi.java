package com.meituan.android.qcsc.business.ws;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * Retrofit service that uploads the user's locations over the ws channel as a protobuf body.
 */
public interface IUpLocationApi {
    @POST("iapp/v1/location/upload")
    Call<Object> uploadLocation(@Body UserUploadLocations.UserLocations userLocations);
}
