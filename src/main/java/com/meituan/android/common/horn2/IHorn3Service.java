/*
 * Declares mergePull, which posts a body the caller builds to a path given per call and returns
 * the raw response.
 */
package com.meituan.android.common.horn2;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The sync server: pulls several types in one POST.
 */
public interface IHorn3Service {

    @POST
    Call<ResponseBody> mergePull(@Url String path, @Body RequestBody body);
}
