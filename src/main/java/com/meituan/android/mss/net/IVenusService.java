/*
 * Declares the Retrofit call for Venus uploads: a multipart POST whose full URL, file part and
 * extra headers are all supplied per call, so no path or fixed headers are set here.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.l0;

import java.util.Map;

public interface IVenusService {
    @Multipart
    @POST
    Call<ResponseBody> uploadVenus(@Url String url, @Part l0.b file,
                                   @HeaderMap Map<String, String> headers);
}
