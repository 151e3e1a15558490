/*
 * Builds a Retrofit instance for one base URL and serves GET calls through it. The constructor
 * sets a call factory from the application context, an RxJava call adapter, a Gson converter and
 * any given interceptors. getRequest asks that Retrofit for a generated ResourceApiRetrofitService
 * and delegates to it, so this class implements the same interface as a thin front for the
 * generated one.
 */
package com.dianping.prenetwork.web.request;

import android.content.Context;

import com.meituan.android.mrn.config.RawCallProvider;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.Map;

public class ResourceApiClient implements ResourceApiRetrofitService {
  public Retrofit retrofit;

  public ResourceApiClient(Context context, String HOST, List<ChainInterceptor> interceptor) {
    Retrofit.Builder builder;
    builder = new Retrofit.Builder().baseUrl(HOST)
        .callFactory(RawCallProvider.getCallFactory(context.getApplicationContext()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create());

    if (!CollectionUtils.isEmpty(interceptor)) {
      builder.addInterceptors(interceptor);
    }
    retrofit = builder.build();
  }

  public static ResourceApiClient create(Context context, String baseUrl, List<ChainInterceptor> interceptor) {
    return new ResourceApiClient(context, baseUrl, interceptor);
  }

  @Override
  public Call<ResponseBody> getRequest(
      Map<String, String> headers,
      String urlPath,
      Map<String, Object> params) {
    // A new service proxy is created on every call rather than cached in a field.
    return retrofit.create(ResourceApiRetrofitService.class).getRequest(headers, urlPath, params);
  }
}
