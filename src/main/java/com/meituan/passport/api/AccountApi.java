package com.meituan.passport.api;

import com.meituan.passport.pojo.User;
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
}
