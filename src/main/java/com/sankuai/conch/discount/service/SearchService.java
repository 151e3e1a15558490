package com.sankuai.conch.discount.service;

import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The discount search (path and form names guessed): a keyword in a range (1 all, 2 shops,
 * 3 credit cards), the city, and the offset and cursor of the page asked for.
 */
public interface SearchService {

    @POST("conch/discount/search")
    @FormUrlEncoded
    Call<SearchResult> getSearchResult(@Field("keyword") String keyword, @Field("range_type") String rangeType,
                                       @Field("city_id") String cityId, @Field("offset") String offset,
                                       @Field("page_cursor") String pageCursor);
}
