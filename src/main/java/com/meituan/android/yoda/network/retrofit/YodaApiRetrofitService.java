/*
 * Declares the HTTP endpoints used by the verification flow as Retrofit service methods. Their
 * annotations supply the path, form fields, query parameters, multipart parts and per-call timeout
 * headers. Most calls parse into YodaResult, captcha and getBitmap return Bitmap, and get, the
 * bare post and getPageDataBody return the raw ResponseBody. Methods taking @Url send to an
 * address supplied at call time instead of an annotated path.
 */
package com.meituan.android.yoda.network.retrofit;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.l0;

import java.util.List;
import java.util.Map;

public interface YodaApiRetrofitService {
    /**
     * Interface fields are implicitly public static final; no method declared in this interface
     * reads either value.
     */
    static String infoType = "info";
    static String verifyType = "verify";

    /**
     * Wire names differ from some parameter names, such as requestCode sent as uuid and appId sent
     * as app, so renaming a parameter does not change the request.
     */
    @FormUrlEncoded
    @POST("mtgsig/v2/api/login/authorize")
    Call<YodaResult> authorize(@Field("riskLevel") String riskLevel,
                               @Field("uuid") String requestCode,
                               @Field("ip") String ip,
                               @Field("platform") int platform,
                               @Field("partner") int partner,
                               @Field("ua") String ua,
                               @Field("version") String version,
                               @Field("app") int appId,
                               @Field("user") String user,
                               @Field("succCallbackUrl") String succCallbackUrl,
                               @Field("mobile") String mobile,
                               @Field("autoSend") String autoSend,

                               @Field("theme") String theme,
                               @Field("accountSystem") int accountSystem,

                               @Field("sequenceId") String sequenceId,
                               @Field("needInput") String needInput,
                               @Field("isVoiceAndSMSBanded") String isVoiceAndSMSBanded
    );

    /**
     * Overloads authorize with a free-form field map; its path begins with a slash and lacks the
     * mtgsig prefix the other endpoints share.
     */
    @FormUrlEncoded
    @POST("/v2/api/{action}/authorize")
    Call<YodaResult> authorize(@Path("action") String action, @FieldMap Map<String, String> authorizeParamsMap);

    /**
     * Returns Bitmap, so the client needs a converter that decodes images rather than parsing
     * YodaResult.
     */
    @GET("mtgsig/v2/captcha")
    @Headers(value = "retrofit-mt-request-timeout:5000")
    Call<Bitmap> captcha(@Query("request_code") @NonNull String requestCode,
                         @Query("action") String action,
                         @Query("feVersion") String feVersion
    );

    /**
     * Fetches an image from a caller-supplied URL and, unlike captcha, sets no timeout header.
     */
    @GET
    Call<Bitmap> getBitmap(@Url String url);

    /**
     * Shares its path with the form-encoded overload below; this one sends one file part plus a
     * list of parts, while that one sends a field map with a 6000 timeout header.
     */
    @Multipart
    @POST("mtgsig/v2/ext_api/{action}/{job}")
    Call<YodaResult> yodaRequest(@Path("action") String action,
                                 @Path("job") String job,
                                 @Part l0.b file,
                                 @Part List<l0.b> requestParams
    );

    @FormUrlEncoded
    @POST("mtgsig/v2/ext_api/{action}/{job}")
    @Headers(value = "retrofit-mt-request-timeout:6000")
    Call<YodaResult> yodaRequest(@Path("action") String action,
                                 @Path("job") String job,
                                 @FieldMap Map<String, String> paramsMap
    );

    /**
     * getPageDataBody below posts the same four fields to the same path, but with no timeout
     * header and an unparsed response.
     */
    @FormUrlEncoded
    @POST("mtgsig/v2/ext_api/page_data")
    @Headers(value = "retrofit-mt-request-timeout:5000")
    Call<YodaResult> getPageData(@Field("requestCode") String requestCode,
                                 @Field("fingerprint") String fingerprint,
                                 @Field("source") int source,
                                 @Field("feVersion") String feVersion
    );

    /** The countries and their dialing codes, in sections ("list"). */
    @GET("mtgsig/v2/ext_api/country_code")
    Call<YodaResult> getCountryCodes();

    @GET
    Call<ResponseBody> get(@Url String url);

    /**
     * The bare post sends no form fields and returns the raw body, while the overload below sends
     * a field map and parses YodaResult.
     */
    @POST
    Call<ResponseBody> post(@Url String url);

    @FormUrlEncoded
    @POST
    Call<YodaResult> post(@Url String url, @FieldMap Map<String, String> paramsMap);

    /**
     * Takes the same parts as the multipart yodaRequest, but posts them to a caller-supplied URL.
     */
    @Multipart
    @POST
    Call<YodaResult> upload(@Url String url, @Part l0.b file, @Part List<l0.b> requestParams);

    /** An event of a check for the server's statistics (the path is a guess). */
    @FormUrlEncoded
    @POST("mtgsig/v2/ext_api/event")
    Call<YodaResult> sendEvent(@Field("eventType") String eventType);

    /** The page data as the server sent it; the device's uuid goes as the fingerprint (a guess). */
    @FormUrlEncoded
    @POST("mtgsig/v2/ext_api/page_data")
    Call<ResponseBody> getPageDataBody(@Field("requestCode") String requestCode,
                                       @Field("fingerprint") String uuid,
                                       @Field("source") int source,
                                       @Field("feVersion") String feVersion
    );
}
