/*
 * Declares a Retrofit GET call whose full URL is given on each call, emitting the parsed
 * ShowResult as an Observable.
 */
package com.meituan.android.qcsc.business.network.savior;

import com.meituan.android.savior.base.model.ShowResult;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface ISaviorRetrofitService {

    @GET
    Observable<ShowResult> getShowOrNot(@Url String url);
}
