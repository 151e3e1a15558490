package com.sankuai.conch.discount.service;

import com.google.gson.JsonObject;
import com.sankuai.conch.discount.bean.BannerInfo;
import com.sankuai.conch.discount.bean.PoiListInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The discount list's requests (paths and form names guessed from the method names). The
 * platform info comes as plain JSON: the page reads from it whether a dynamic layout draws it.
 */
public interface DiscountService {

    @POST("conch/discount/poilist")
    @FormUrlEncoded
    Call<PoiListInfo> getDiscountPoiInfos(@Field("time_required") String timeRequired,
                                          @Field("bank_required") String bankRequired,
                                          @Field("bank_list") String bankList,
                                          @Field("offset") String offset,
                                          @Field("highlighted_poi_id") String highlightedPoiId,
                                          @Field("label") String label,
                                          @Field("scene") String scene,
                                          @Field("bank_id") String bankId);

    @POST("conch/discount/platforminfo")
    @FormUrlEncoded
    Call<JsonObject> getPlatformInfos(@Field("type") String type, @Field("source") String source,
                                      @Field("scene") String scene);

    @POST("conch/discount/banner")
    @FormUrlEncoded
    Call<BannerInfo> getDiscountBanner(@Field("scene") String scene);
}
