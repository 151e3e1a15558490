/*
 * Before each call proceeds, attaches a msi_extra map to the current TraceContext attributes. The
 * map describes the originating API request (key, name, referrer, source, scope). The request
 * itself is then passed on unchanged.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.ext.TraceContext;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MsiExtraInterceptor implements ChainInterceptor {
  public ApiRequest request;
  public String apiKey;

  public MsiExtraInterceptor(ApiRequest request, String apiKey) {
    this.request = request;
    this.apiKey = apiKey;
  }

  @Override
  public RawResponse intercept(Chain chain) throws IOException {
    this.addMsiExtra(TraceContext.current(), this.request, apiKey);
    return chain.proceed(chain.request());
  }

  public final void addMsiExtra(TraceContext traceContext, ApiRequest request, String apiKey) {
    // With no current trace context or no attribute map, nothing is recorded, but the call still
    // proceeds.
    if (traceContext != null) {
      Map<String, Object> attributes = traceContext.getAttributes();
      if (attributes != null) {
        // LinkedHashMap keeps the insertion order of the five entries, and any existing msi_extra
        // attribute is replaced on each call.
        Map<String, Object> extra = new LinkedHashMap<>(8);
        extra.put("api_key", apiKey);
        extra.put("api_name", request.getName());
        extra.put("bundle_name", request.getReferrer());
        extra.put("env", request.getSource());
        extra.put("scope", request.getScope());
        attributes.put("msi_extra", extra);
      }
    }
  }
}
