/*
 * Prefetches the page document when the view resumes and keeps the result in the container store.
 * onResume captures the context, the store and the "doc_prefetch" config, builds the request
 * params, and calls requestDocPrefetch. requestDocPrefetch sends a GET or POST through the network
 * service with a PrefetchCallback. Each outcome ends in saveResponse, which stores a
 * code/message/options/data object under a key built from the URL. It also passes that object to
 * any ObjectCallback already stored for the same URL. onResume must run first, because
 * requestDocPrefetch and saveResponse read the fields it sets.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.callback.ObjectCallback;
import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.services.NetworkService;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.sankuai.meituan.retrofit2.BaseCallbackSupertype;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.Map;

public class PrefetchLifecycle extends ViewLifecycleAdapter {

  /**
   * Rebuilt on each enabled resume; headers are added as top-level properties beside "timeout" and
   * "cookie".
   */
  public JsonObject prefetchParams;
  public final NeoContext neoContext;
  public final NetworkService services;
  private final DocPrefetchPlugin plugin;
  public DocPrefetchConfig config;
  public ContainerStore container;
  public ContainerContext context;

  public PrefetchLifecycle(DocPrefetchPlugin plugin) {
    super();
    this.neoContext = NeoSdk.getContext();
    this.services = neoContext.getServiceManager().getNetworkService();
    this.plugin = plugin;
  }

  private void addHeader(String key, String value) {
    prefetchParams.addProperty(key, value);
  }

  @SuppressLint("NewApi")
  @Override
  public void onResume(ContainerContext context) {
    DocPrefetchPlugin.getTag();
    this.context = context;
    container = context.getContainerStore();
    // The cast result is used directly below, so the "doc_prefetch" config must be present.
    config = (DocPrefetchConfig) this.context.getConfigHost().findPluginConfig("doc_prefetch");
    if (!config.isEnableDocPrefetch()) {
      return;
    }
    prefetchParams = new ProtocolUtils.JsonParamsBuilder()
      .put("timeout", config.getDocPrefetchTimeoutInterval())
      .put("cookie", config.getDocPrefetchAllCookies())
      .build();
    // For example, headers {"X-A":"1"} give params {"timeout":…, "cookie":…, "X-A":"1"}.
    Map<String, String> headers = config.getHeaders();
    if (headers != null && !headers.isEmpty()) {
      headers.forEach(this::addHeader);
    }
    requestDocPrefetch();
  }

  public final void requestDocPrefetch() {
    // 生成get/post请求，把结果存在容器里
    DocPrefetchPlugin.getTag();
    String docPrefetchUrl = Uri.parse(config.getDocPrefetchUrl()).buildUpon().appendQueryParameter("doc_prefetch", "1").toString();
    DocPrefetchPlugin.getTag();
    new StringBuilder().append("发起get网络请求 Url=").append(docPrefetchUrl);
    String requestMethod = config.getDocPrefetchRequestMethod();
    // The method name is matched case-insensitively and must be non-null.
    if (requestMethod.equalsIgnoreCase("get")) {
      services.request(context, docPrefetchUrl, prefetchParams, createCallback());
    } else if (requestMethod.equalsIgnoreCase("post")) {
      services.requestWithHeaders(context, docPrefetchUrl, prefetchParams, null, createCallback());
    } else {
      // Any other method is answered at once with a stored 502 and no network call.
      saveResponse(config.getDocPrefetchUrl(), 502, "request method not support.", null, null);
    }
  }

  /**
   * Null options or data are replaced with empty objects, so readers always find both fields.
   */
  public final void saveResponse(String url, int code, String message, JsonObject options, JsonObject data) {
    DocPrefetchPlugin.getTag();
    final JsonElement result = new ProtocolUtils.JsonParamsBuilder()
      .put("code", code)
      .put("message", message)
      .put("options", options == null ? new JsonObject() : options)
      .put("data", data == null ? new JsonObject() : data).build();
    final String key = "doc_prefetch_data_" + url;
    container.put(key, result);
    DocPrefetchPlugin.getTag();
    new StringBuilder().append("saveDocPrefetchResponse :Key=").append(key);
    DocPrefetchPlugin.getTag();
    new StringBuilder().append("saveDocPrefetchResponse :Value=").append(result.toString());
    // A consumer that registered its callback first gets the result pushed to it; otherwise it
    // reads the data key later.
    final Object callback = container.get("doc_prefetch_callback_" + url);
    if (callback instanceof ObjectCallback) {
      ((ObjectCallback) callback).onResult(result);
    }
    NeoSdk.getContext().getServiceManager().getReportService().report("#saveDocPrefetchResponse", DocPrefetchPlugin.getTag());
  }

  public final BaseCallbackSupertype<ResponseBody> createCallback() {
    return new PrefetchCallback(this);
  }

  /**
   * Static accessors that let PrefetchCallback reach this lifecycle's config and saveResponse.
   */
  public static DocPrefetchConfig getConfig(PrefetchLifecycle lifecycle) {
    return lifecycle.config;
  }

  public static void dispatchResponse(PrefetchLifecycle lifecycle, String url, int code, String message, JsonObject options, JsonObject data) {
    lifecycle.saveResponse(url, code, message, options, data);
  }
}
