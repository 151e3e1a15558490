/*
 * Declares one Retrofit GET whose full address is passed on each call through @Url, with the
 * response typed as ShowResult.
 */
package com.meituan.android.qcsc.business.network.savior;

import com.meituan.android.savior.base.model.ShowResult;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.d;

public interface ISaviorRetrofitService {

    @GET
    d<ShowResult> getShowOrNot(@Url String url);
}
