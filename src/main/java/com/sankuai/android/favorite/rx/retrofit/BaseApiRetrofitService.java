/*
 * Declares the HTTP endpoints for adding and removing a user's favorites for the retrofit2 client.
 * Each method returns an unexecuted Call that yields a FavoriteResponse.
 */
package com.sankuai.android.favorite.rx.retrofit;

import com.sankuai.android.favorite.rx.model.FavoriteResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

public interface BaseApiRetrofitService {
    /**
     * Form-encoded: userId fills the {userid} path segment, token and ci go in the query string,
     * and type and ids are sent as form fields.
     */
    @FormUrlEncoded
    @POST("group/v1/user/{userid}/addCollections")
    Call<FavoriteResponse> addFavorite(@Path("userid") long userId, @Query("token") String token, @Query("ci") long ci, @Field("type") String type, @Field("ids") String ids);

    @FormUrlEncoded
    @POST("group/v1/user/{userid}/delCollections")
    Call<FavoriteResponse> deleteFavorite(@Path("userid") long userId, @Query("token") String token, @Field("deleteIds") String id);

    /**
     * The whole map becomes the request body, so how it is encoded depends on the converter the
     * client is built with.
     */
    @POST("collection/addCollectionsModel")
    Call<FavoriteResponse> addFavoriteNew(@Body Map<String,Object> params);

}
