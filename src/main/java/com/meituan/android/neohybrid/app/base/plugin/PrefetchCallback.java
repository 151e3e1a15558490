/*
 * Network callback for one document prefetch. It turns each outcome into a
 * PrefetchLifecycle.dispatchResponse call keyed by the lifecycle's configured prefetch URL. A 200
 * response with a body is stored with the body text under "content". Any other result, including a
 * null call or response, goes through onFailure, which stores code 502 with the error message.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

public class PrefetchCallback implements BaseCallbackSupertype<ResponseBody> {

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    // A null throwable gives an empty message instead of failing.
    final String errMsg = t != null ? t.getMessage() : "";
    DocPrefetchPlugin.getTag();
    new StringBuilder().append("onFailure: ").append(errMsg);

    PrefetchLifecycle.dispatchResponse(
      lifecycle,
      PrefetchLifecycle.getConfig(lifecycle).getDocPrefetchUrl(),
      502, //连接失败
      errMsg,
      null,
      null
    );
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    // 按照预取的结果处理。如果请求错误，也需要通知
    if (call == null || response == null) {
      // Routed as a failure, so the waiting consumer still gets a result.
      onFailure(null, new IOException("call or response is null."));
      return;
    }

    int statusCode = response.code();
    String errMessage = response.message();
    // Both operands are always evaluated. For example, a 204 response is not successful and is
    // stored by onFailure as 502 "Unrecognized HTTP code.".
    boolean isSuccessful = (statusCode == 200) & (response.body() != null);
    if (isSuccessful) {
      // The raw document text becomes data.content.
      JsonObject body = new ProtocolUtils.JsonParamsBuilder().put("content", response.body().string()).build();
      DocPrefetchPlugin.getTag();
      new StringBuilder().append("response success url = ").append(PrefetchLifecycle.getConfig(lifecycle).getDocPrefetchUrl());
      DocPrefetchPlugin.getTag();
      new StringBuilder().append("response success data = ").append(body);
      NeoSdk.getContext().getServiceManager().getReportService().report("#docPrefetch request success", DocPrefetchPlugin.getTag());

      // Keyed by the configured URL, not the one with doc_prefetch=1 appended, so readers look up
      // the URL they know.
      PrefetchLifecycle.dispatchResponse(
        lifecycle,
        PrefetchLifecycle.getConfig(lifecycle).getDocPrefetchUrl(),
        statusCode,
        errMessage,
        new JsonObject(),
        body
      );
    } else {
      onFailure(call, new IOException("Unrecognized HTTP code."));
    }
  }

  public PrefetchCallback(PrefetchLifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  /**
   * Supplies the config URL and the store in which results are saved.
   */
  private final PrefetchLifecycle lifecycle;
}
