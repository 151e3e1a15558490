package com.sankuai.android.share.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/**
 * The share server's API: the share info of a business ("buType") for its parameters
 * ("params"), posted as JSON (the path is a name of ours).
 */
public interface IShareRequestApi {

    @POST("share/info")
    Call<ResponseBody> shareInfo(@Body Map<String, Object> param);
}
