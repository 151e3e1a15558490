package com.meituan.android.paybase.idcard.request;

import com.meituan.android.identifycardrecognizer.bean.AuthenticationResult;
import com.meituan.android.paybase.idcard.bean.AuthenticationInfo;
import com.meituan.android.paybase.idcard.bean.UploadImgResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.l0;

/**
 * The ID-card verification endpoints of the pay host: whether the user may verify (and under
 * which name), the two card sides and the hand-held photo uploaded, and the sides checked. The
 * paths and field names are written from the method names: nothing in the tree names them.
 */
public interface IdCardOcrRequestService {

    @FormUrlEncoded
    @POST("/api/mpm/ocr/getauthentication")
    Call<AuthenticationInfo> getAuthentication(@Field("item") String item);

    @Multipart
    @POST("/api/mpm/ocr/uploadidimg")
    Call<UploadImgResult> uploadIDImg(@Part l0.b image, @Query("item") String item);

    @Multipart
    @POST("/api/mpm/ocr/uploadhandheldimg")
    Call<UploadImgResult> uploadHandheldImg(@Part l0.b image, @Query("item") String item);

    @FormUrlEncoded
    @POST("/api/mpm/ocr/authenticate")
    Call<AuthenticationResult> authenticate(@Field("front_url") String frontUrl, @Field("back_url") String backUrl,
            @Field("item") String item);
}
