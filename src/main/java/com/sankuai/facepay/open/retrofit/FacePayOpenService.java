package com.sankuai.facepay.open.retrofit;

import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The face-pay opening requests (path and form name guessed from the method name).
 */
public interface FacePayOpenService {

    @POST("facepay/open/verifyimage")
    @FormUrlEncoded
    Call<FacePayImageVerifyResult> verifyImage(@Field("image") String image);
}
