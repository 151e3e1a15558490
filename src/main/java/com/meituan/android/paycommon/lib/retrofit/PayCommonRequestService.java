package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswResult;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassSign;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNopassSetting;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The pay password endpoints of the pay host: a new password (typed twice) set with a verify
 * code, changed with the old one, or reset, and a password checked; and the WeChat pay without
 * password setting: read, the WeChat link that opens it, the open state after WeChat, and closing
 * it.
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

    @FormUrlEncoded
    @POST("/api/mpm/password/verify")
    Call<Object> verifyPassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("/api/wallet/wxnopass/setting")
    Call<WxNopassSetting> enterConfigWechatNoPass(@Field("token") String token, @Field("userid") String userId);

    @FormUrlEncoded
    @POST("/api/wallet/wxnopass/signurl")
    Call<WxNoPassSign> getOpenWechatNoPassUrl(@Field("token") String token);

    @FormUrlEncoded
    @POST("/api/wallet/wxnopass/query")
    Call<WechatPayWithoutPswResult> queryWechatNoPass(@Field("is_open") String isOpen, @Field("userid") String userId,
            @Field("business_type") String businessType);

    @FormUrlEncoded
    @POST("/api/wallet/wxnopass/disable")
    Call<WechatPayWithoutPswResult> disableWechatNoPass(@Field("userid") String userId);
}
