package com.meituan.passport.api;

import com.google.gson.JsonObject;
import com.meituan.passport.pojo.BaseData;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.ChangeMobileCheckData;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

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
     * Asks the server for the SMS code of a sign-in with the phone (and the recommended account's
     * token; after a risk check, its request and response codes); emits the action and value the
     * code page goes on with.
     */
    @FormUrlEncoded
    @POST("v1/user/login/mobile/code")
    Observable<SmsRequestCode> requestLoginCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                                @Field("token") String token, @Field("requestCode") String requestCode,
                                                @Field("responseCode") String responseCode);

    /**
     * Signs in with the phone and the SMS code sent to it (with the request code of that code, or
     * after a risk check its request and response codes; the path is a guess); emits the signed-in
     * user.
     */
    @FormUrlEncoded
    @POST("v1/user/login/mobile")
    Observable<User> mobileLogin(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                 @Field("smscode") String smsCode, @Field("requestCode") String requestCode,
                                 @Field("responseCode") String responseCode);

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

    /**
     * Checks the risk of changing the phone of the signed-in account; emits the ticket of the
     * change and the request code of the verification the server asks for.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/riskcheck")
    Observable<Ticket> riskCheck(@Field("token") String token);

    /**
     * Checks the new phone of a change; emits the request code of the SMS verification of the new
     * phone.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/check")
    Observable<Ticket> checkNewMobile(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                      @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                      @Field("ticket") String ticket, @Field("confirm") String confirm,
                                      @Field("token") String token);

    /**
     * Sends the SMS (or, with voice, the voice call) code of the verification of the request code
     * to the phone.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/smscode")
    Observable<CodeSentEvent> sendSmsCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                          @Field("requestCode") String requestCode, @Field("voice") boolean voice,
                                          @Field("type") int type);

    /**
     * Verifies the SMS code of the request code; emits the response code of the passed
     * verification.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/smscode/verify")
    Observable<BaseResult<YodaCodeInfo>> verifySmsCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                                       @Field("requestCode") String requestCode, @Field("smscode") String smsCode);

    /**
     * Binds the verified new phone to the signed-in account; emits the account's new token.
     */
    @FormUrlEncoded
    @POST("v1/user/mobile/rebind")
    Observable<Result> rebindMobile(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                    @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                    @Field("ticket") String ticket, @Field("token") String token);

    /**
     * Signs in with a third-party authorization (its type, token and secret in the map); emits the
     * signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/login")
    Observable<User> oauthLogin(@FieldMap Map<String, Object> params);

    /**
     * The user info of the third-party account of an authorization (type "weixin"), for the
     * signed-in account.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/userinfo")
    Observable<JsonObject> oauthUserInfo(@Field("type") String type, @Field("oauthtoken") String oauthToken,
                                         @Field("oauthsecret") String oauthSecret, @Field("token") String token);

    /**
     * The phone number behind an operator's token, for the account of the sign-in ticket; answers
     * the bind's "ticket" and "isSignUp".
     */
    @FormUrlEncoded
    @POST("v1/user/bindmobile/operator")
    Call<YodaResult> bindGetMobile(@FieldMap Map<String, String> params, @Field("deviceid") String deviceId,
                                   @Field("clientid") String clientId, @Field("ticket") String ticket);

    /**
     * Signs in with the ticket of a bound phone (login type 3 for a new account, 2 else); emits
     * the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/bindmobile/login")
    Observable<User> bindMobileLogin(@Field("ticket") String ticket, @Field("logintype") int loginType);

    /**
     * Signs in with the token of an operator's one-tap sign-in (the operator in the path:
     * "chinamobile", "chinatelecom" or "chinaunicom"); emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/login/operator/{operator}")
    Observable<User> operatorLogin(@Path("operator") String operator, @FieldMap Map<String, Object> params);

    /**
     * Merges the accounts of the token's user into one (the account-merge dialog's update); the
     * password and callback go along when the caller has them.
     */
    @FormUrlEncoded
    @POST("v1/user/union")
    Observable<Result> unionUser(@Field("token") String token, @Field("password") String password,
                                 @Field("callback") String callback);

    /**
     * Sends the SMS code of a password retrieval to the phone (the path is a guess).
     */
    @FormUrlEncoded
    @POST("v1/user/password/retrieve/smscode")
    Observable<CodeSentEvent> sendRetrieveCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode);

    /**
     * Checks the SMS code of a password retrieval; emits the ticket of the new password (the path
     * is a guess).
     */
    @FormUrlEncoded
    @POST("v1/user/password/retrieve/check")
    Observable<Ticket> checkRetrieveCode(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                         @Field("smscode") String smsCode);

    /**
     * Sets the new password of a checked retrieval's ticket (the path is a guess).
     */
    @FormUrlEncoded
    @POST("v1/user/password/retrieve/reset")
    Observable<Result> resetPassword(@Field("ticket") String ticket, @Field("newpassword") String newPassword);

    /**
     * The "is me" answer of the account identity page: signs in the account of the ticket with
     * the sign-in's values in the map (the path is a guess); emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/identify/verify")
    Observable<User> identifyVerify(@FieldMap Map<String, Object> params);

    /**
     * Signs up a new account with the ticket of the account identity page (the path is a guess);
     * emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/identify/signup")
    Observable<User> identifySignUp(@Field("userTicket") String userTicket);

    /**
     * Signs in with a WeChat authorization's code (with the captcha ids of a repeated try and the
     * authorization's extra params; the path is a guess); emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/code")
    Observable<User> codeOauth(@FieldMap Map<String, Object> params, @Field("channel") String channel,
                               @Field("appid") String appId, @Field("code") String code,
                               @Field("confirm") boolean confirm, @Field("userTicket") String userTicket,
                               @Field("requestCode") String requestCode, @Field("gtCaptchaId") String gtCaptchaId,
                               @Field("captchaId") String captchaId, @Field("loginValue") String loginValue,
                               @FieldMap Map<String, Object> extra);

    /**
     * Signs in with a QQ authorization's access token (as {@link #codeOauth}; the path is a
     * guess); emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/token")
    Observable<User> accessTokenOauth(@FieldMap Map<String, Object> params, @Field("channel") String channel,
                                      @Field("appid") String appId, @Field("accesstoken") String accessToken,
                                      @Field("confirm") boolean confirm, @Field("userTicket") String userTicket,
                                      @Field("requestCode") String requestCode, @Field("gtCaptchaId") String gtCaptchaId,
                                      @Field("captchaId") String captchaId, @Field("loginValue") String loginValue,
                                      @FieldMap Map<String, Object> extra);

    /**
     * Repeats a third-party sign-in after its captcha verification (the path is a guess); emits
     * the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/login/verify")
    Observable<User> firstVerify(@FieldMap Map<String, Object> params, @Field("channel") String channel,
                                 @Field("firstValue") String firstValue, @Field("secondValue") String secondValue,
                                 @Field("gtCaptchaId") String gtCaptchaId, @Field("captchaId") String captchaId,
                                 @Field("loginValue") String loginValue, @FieldMap Map<String, Object> extra);

    /**
     * Binds a WeChat authorization's code to the user of the token in the extra params (the path
     * is a guess); emits the bind's state.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind/code")
    Observable<BindStatus> bindOauthCode(@Field("channel") String channel, @Field("code") String code,
                                         @Field("appid") String appId, @FieldMap Map<String, Object> extra);

    /**
     * Binds a QQ authorization (openid and access token) to the user of the token in the extra
     * params (the path is a guess); emits the bind's state.
     */
    @FormUrlEncoded
    @POST("v1/user/oauth/bind/token")
    Observable<BindStatus> bind(@Field("channel") String channel, @Field("openid") String openId,
                                @Field("accesstoken") String accessToken, @Field("appid") String appId,
                                @FieldMap Map<String, Object> extra);

    /**
     * Asks for the SMS code of a sign-in with the request's token, a random code of the client,
     * its platform, the uuid (in debug builds) and the verification's two values (the path is a
     * guess); emits the action the code page goes on with.
     */
    @FormUrlEncoded
    @POST("v1/user/login/mobile/smscode")
    Observable<SmsRequestCode> peaseRequestCode(@Field("token") String token, @Field("verifyCode") int verifyCode,
                                                @Field("classify") int classify, @Field("uuid") String uuid,
                                                @Field("voice") int voice, @Field("requestCode") String requestCode,
                                                @Field("responseCode") String responseCode);

    /**
     * Reopens the closed account of the ticket (with the SMS code and password of a verification
     * and the server's action; the path is a guess); emits the signed-in user.
     */
    @FormUrlEncoded
    @POST("v1/user/reopen")
    Observable<User> userReopen(@FieldMap Map<String, Object> params, @Field("ticket") String ticket,
                                @Field("smscode") String smsCode, @Field("password") String password,
                                @Field("action") String action);

    /**
     * Reports the signed-in user's choice in the change-phone reminder (3: keep the phone, 4:
     * change it) for the reminder's scene.
     */
    @FormUrlEncoded
    @POST("v1/user/changemobile/click")
    Call<BaseData> clickChangeMobileWindowBtn(@Field("token") String token, @Field("selection") String selection,
                                              @Field("remindScene") String remindScene);

    /**
     * Whether the signed-in user is to be reminded to change the phone in the scene.
     */
    @FormUrlEncoded
    @POST("v1/user/changemobile/check")
    Call<ChangeMobileCheckData> checkChangeMobile(@Field("token") String token, @Field("remindScene") String remindScene);

    /**
     * Asks for the SMS code of a sign-in with the (encrypted) phone, a random code of the client,
     * its platform, whether the user agreed to sign in on the phone's account, the verification's
     * two values and the app's extra values (the path and the names of the fields the caller leaves
     * empty are guesses); emits the request code and action the sign-in goes on with.
     */
    @FormUrlEncoded
    @POST("v1/user/login/mobile/apply")
    Observable<SmsRequestCode> mobileLoginApply(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                                @Field("verifyCode") int verifyCode, @Field("classify") int classify,
                                                @Field("token") String token, @Field("uuid") String uuid,
                                                @Field("confirm") int confirm, @Field("requestCode") String requestCode,
                                                @Field("responseCode") String responseCode, @Field("extra") String extra,
                                                @Field("loginAuthConfirm") String loginAuthConfirm);

    /**
     * A new token for the signed-in user's token and device fingerprint, with a new sign-in ticket
     * when "needLoginAuthTicket" is "1" (the path is a guess).
     */
    @FormUrlEncoded
    @POST("v1/user/token/refresh")
    Call<Result> refeshToken(@FieldMap Map<String, Object> params, @Field("token") String token, @Field("fingerprint") String fingerprint,
                             @Field("loginAuthTicket") String loginAuthTicket, @Field("needLoginAuthTicket") String needLoginAuthTicket);
}
