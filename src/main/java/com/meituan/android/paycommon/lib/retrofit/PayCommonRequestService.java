package com.meituan.android.paycommon.lib.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay password endpoints of the pay host: a new password (typed twice) set with a verify
 * code, changed with the old one, or reset.
 */
public interface PayCommonRequestService {

    @FormUrlEncoded
    @POST("/api/mpm/password/set")
    Call<Object> setPassword(@Field("password") String password, @Field("confirm_password") String confirmPassword,
            @Field("scene") String scene, @Field("verify_code") String verifyCode);

    @FormUrlEncoded
    @POST("/api/mpm/password/modify")
    Call<Object> modifyPassword(@Field("password") String password, @Field("confirm_password") String confirmPassword,
            @Field("old_password") String oldPassword, @Field("scene") String scene);

    @FormUrlEncoded
    @POST("/api/mpm/password/reset")
    Call<Object> resetPassword(@Field("password") String password, @Field("confirm_password") String confirmPassword,
            @Field("scene") String scene);
}
