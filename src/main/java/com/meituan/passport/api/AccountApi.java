package com.meituan.passport.api;

import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

/**
 * Retrofit service of the account server.
 */
public interface AccountApi {

    /**
     * Signs in with the account and password in the map; emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v7/account/login")
    Observable<User> loginv7(@FieldMap Map<String, Object> params, @Field("requestCode") String requestCode,
                             @Field("responseCode") String responseCode, @Field("fingerprint") String fingerprint,
                             @Field("deviceid") String deviceId);

    /**
     * Renames the user of the token; emits the user as changed.
     */
    @FormUrlEncoded
    @POST("v1/user/username")
    Observable<User> modifyUserName(@Field("username") String username, @Field("token") String token);

    /**
     * Changes the password of the user of the token; emits the user with the new token and levels.
     */
    @FormUrlEncoded
    @POST("v1/user/password")
    Observable<User> modifyPassword(@Field("oldpassword") String oldPassword, @Field("newpassword") String newPassword,
                                    @Field("extra") String extra, @Field("token") String token);

    /**
     * Sends an SMS code to the phone to bind to the account of the sign-in ticket.
     */
    @FormUrlEncoded
    @POST("v1/user/bindmobile/smscode")
    Observable<CodeSentEvent> sendBindSmsCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                              @Field("ticket") String ticket);

    /**
     * Binds the phone to the account of the sign-in ticket with the SMS code; emits the signed-in
     * user.
     */
    @FormUrlEncoded
    @POST("v1/user/bindmobile")
    Observable<User> bindMobile(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                @Field("smscode") String smsCode, @Field("ticket") String ticket,
                                @Field("force") boolean force, @Field("requestCode") String requestCode,
                                @Field("responseCode") String responseCode);

    /**
     * Binds the third-party account of the authorization (type "weixin" or "tencent") to the
     * signed-in account; emits the binding.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind")
    Observable<BindStatus> bindOAuth(@Field("type") String type, @Field("oauthtoken") String oauthToken,
                                     @Field("oauthsecret") String oauthSecret, @Field("token") String token);

    /**
     * Unbinds the third-party account of the type ("weixin" or "tencent") from the signed-in
     * account.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/unbind")
    Observable<Result> unbindOAuth(@Field("type") String type, @Field("token") String token);
}
