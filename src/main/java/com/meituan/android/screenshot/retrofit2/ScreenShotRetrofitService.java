/*
 * Declares the multipart POST to the relative path "upload" that sends one image part and returns
 * a Call whose response body is buffered, for the screenshot module's upload client.
 */
package com.meituan.android.screenshot.retrofit2;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartParts;
import com.sankuai.meituan.retrofit2.BufferedResponseBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

public interface ScreenShotRetrofitService {

    /**
     * 上传图片
     */
    @Multipart
    @POST("upload")
    Call<BufferedResponseBody> uploadImage(@Part MultipartParts.Part body);

}
