/*
 * Sends map render GET requests through Retrofit services, one per base host, kept in serviceMap.
 * The constructor picks a release host, either the one cached in MapStorage or a random one, and
 * builds its service first. get then rewrites each request's host for the current environment,
 * builds a service for any host not yet seen, and enqueues the call. Each pending call is stored
 * in callMap under the caller's HttpResponse so cancel can find it, and the entry is dropped when
 * the call completes. Finished tile requests have their upload and download byte counts reported
 * through MapReport.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.k;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.api.MapInitializer;
import com.sankuai.meituan.mapsdk.api.provider.HttpResponse;
import com.sankuai.meituan.mapsdk.api.provider.HttpUtilProvider;
import com.sankuai.meituan.mapsdk.core.utils.MapStorage;
import com.sankuai.meituan.mapsdk.mapcore.MapConfigProvider;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreference;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLogger;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class RenderHttpManager implements HttpUtilProvider {

  /**
   * Checked by every PatchProxy.isSupport guard below; when support is reported, the method hands
   * its arguments to PatchProxy.accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public final String defaultReleaseHost = "https://api-map.example";
  /**
   * Starts as the default host, then refreshReleaseHost overwrites it in the constructor; outside
   * the STAGE environment, get sends both the default and the stage host here.
   */
  public String releaseHost = "https://api-map.example";
  public final String stageHost = "http://api-map.stage.example";
  public final String RENDER_REQUEST_FILTER = "/tile/style;/tile/source;/tile/dem";

  /**
   * Keyed by the caller's HttpResponse, so a second request made with the same response object
   * replaces the earlier entry; concurrent because entries are added in get and removed from
   * completion callbacks.
   */
  public final Map<HttpResponse, Call<ResponseBody>> callMap =
      new ConcurrentHashMap<HttpResponse, Call<ResponseBody>>();
  /**
   * Holds the releaseHost service from construction and gains one entry the first time get sees
   * any other host.
   */
  public final Map<String, RenderService> serviceMap =
      new HashMap<String, RenderService>(5);
  // hashCode -> mapkey
  public static final Map<Integer, String> mapKeyMap = new ConcurrentHashMap<>();

  /**
   * createRenderService sits outside the PatchProxy branch, so the releaseHost service is built
   * whether or not the host refresh ran locally.
   */
  public RenderHttpManager() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                             "6cfd8e4fa9efe301537d98a8766220bd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                "6cfd8e4fa9efe301537d98a8766220bd");
    } else {
      refreshReleaseHost();
    }
    createRenderService(releaseHost);
  }

  /**
   * Keys the map key by context.hashCode(); a null context or null key is ignored and nothing is
   * stored.
   */
  public static void addMapKey(Context context, String mapKey) {
    if (PatchProxy.isSupport(new Object[]{context, mapKey}, null, changeQuickRedirect, true,
                             "661f5281b54c72f0a2b93ca33d44e0b7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, mapKey}, null, changeQuickRedirect, true,
                                "661f5281b54c72f0a2b93ca33d44e0b7");
      return;
    }
    if (context == null || mapKey == null) {
      return;
    }
    // Contexts with equal hash codes share one slot, and a later key replaces the earlier one.
    mapKeyMap.put(context.hashCode(), mapKey);
  }

  public static void removeMapKey(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                             "20b9a05c04d1c11291b7f87ea8c20753", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                                "20b9a05c04d1c11291b7f87ea8c20753");
      return;
    }
    if (context == null) {
      return;
    }
    mapKeyMap.remove(context.hashCode());
  }

  private void refreshReleaseHost() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                             "6cfd8e4fa9efe301537d98a8766220bd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                "6cfd8e4fa9efe301537d98a8766220bd");
      return;
    }
    releaseHost = MapStorage.getInstance(MapConfigProvider.getContext())
        .getString("key_map_mtmap_sdk_host");
    if (!TextUtils.isEmpty(releaseHost) && releaseHost.startsWith("https://")) {
      releaseHost = MapStorage.getInstance(MapConfigProvider.getContext())
          .getString("key_map_mtmap_sdk_host");
    } else {
      // 没有缓存的 https host 时随机选择一个并缓存
      Random random = new Random();
      int nextInt = random.nextInt(5);
      if (nextInt == 0) {
        releaseHost = String.format("https://api-map%s.example", "");
      } else {
        releaseHost = String.format("https://api-map%s.example", "0" + nextInt);
      }
      // Caching the pick makes every later instance reuse the same host instead of drawing again.
      MapStorage.getInstance(MapConfigProvider.getContext())
          .putString("key_map_mtmap_sdk_host", releaseHost);
    }
  }

  /**
   * Builds a Retrofit service with host as its base URL and stores it in serviceMap under that
   * exact string, replacing any service already there.
   */
  private void createRenderService(String host) {
    if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false,
                             "06820d24f87c0133eb2f1de69a4aa945", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false,
                                "06820d24f87c0133eb2f1de69a4aa945");
      return;
    }
    Retrofit.Builder builder = new Retrofit.Builder();
    // Each service gets its own call factory, so each host has a separate client.
    builder.baseUrl(host).callFactory(createCallFactory());
    // stage 环境不添加 MTGuard 拦截器
    if (!TextUtils.equals(host, "http://api-map.stage.example")) {
      // MtRetrofitInterceptor is registered first and the logging interceptor second; the stage
      // host skips both.
      builder.addInterceptor(new MtRetrofitInterceptor())
          .addInterceptor(new Interceptor() {

            // Logs the URL and the mtgsig header of the request as it reaches this interceptor,
            // then passes the request on unchanged.
            @Override
            public RawResponse intercept(Chain chain) throws IOException {
              Request request = chain.request();
              MapLogger.debug("url: " + request.url());
              MapLogger.debug("mtgsig: " + request.header("mtgsig"));
              return chain.proceed(request);
            }
          });
    }
    RenderService service = builder.build().create(RenderService.class);

    serviceMap.put(host, service);
  }

  /**
   * Uses an NVNetwork-backed factory built on k.b() when k.x() is true, and otherwise a new
   * OkHttpClient for each service.
   */
  private RawCall.Factory createCallFactory() {
    if (k.x()) {
      Context context = k.b();
      return NVNetworkCallFactory.create(new NVDefaultNetworkService(context));
    } else {
      return OkHttp3CallFactory.create(new OkHttpClient());
    }
  }

  /**
   * Splits the uri into host and relative URL, fills the common params, maps the host to one for
   * the current environment, and enqueues the call on that host's service. Results reach the
   * caller only through the response callbacks.
   */
  @Override
  public void get(Uri uri, Map<String, Object> urlParams,
      Map<String, Object> commonParams, final HttpResponse response) {
    if (PatchProxy.isSupport(new Object[]{uri, urlParams, commonParams, response}, this,
                             changeQuickRedirect, false,
                             "d1bf3687c48572df55f63b2a35bc9325", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{uri, urlParams, commonParams, response}, this,
                                changeQuickRedirect, false, "d1bf3687c48572df55f63b2a35bc9325");
      return;
    }
    // Removing scheme, host and port leaves the path and query as the relative URL for the
    // service whose base URL is the chosen host.
    String host = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    String urlStr = uri.toString().replaceFirst(host, "");
    // The same map object comes back with the extra keys added, or null if null was passed.
    commonParams = appendCommonParams(commonParams);
    switch (MapsInitializer.getMTMapEnv()) {
      case STAGE:
        host = stageHost;
        break;
      default:
        // Other hosts pass through unchanged and later get their own service.
        if (TextUtils.equals(host, stageHost) || TextUtils.equals(host, "https://api-map.example")) {
          // 默认 host 替换为 releaseHost
          host = releaseHost;
        }
    }
    // releaseHost is skipped because the constructor already stored its service.
    if (!TextUtils.equals(host, releaseHost) && !serviceMap.containsKey(host)) {
      // host发生变化，创建对应的serviceMap
      createRenderService(host);
    }
    // A null call means nothing is stored or enqueued and the response is never called back.
    Call<ResponseBody> call = serviceMap.get(host).get(urlStr, urlParams, commonParams);
    if (call != null) {
      // Stored before enqueueing so cancel can reach the call while it is in flight.
      callMap.put(response, call);
      enqueueCall(call, response);
    }
  }

  @Override
  public void post(Uri uri, Map<String, Object> params,
      Map<String, Object> commonParams, HttpResponse response) {
  }

  /**
   * Puts appid, the SDK version and userid into the given map in place, plus page_id and cid only
   * when a current page key exists; the caller's map itself is changed.
   */
  private Map<String, Object> appendCommonParams(Map<String, Object> commonParams) {
    if (PatchProxy.isSupport(new Object[]{commonParams}, this, changeQuickRedirect, false,
                             "f629c36cd99d2e5fa7a4e6dcf99e266a", 4611686018427387904L)) {
      return (Map<String, Object>) PatchProxy
          .accessDispatch(new Object[]{commonParams}, this, changeQuickRedirect, false,
                          "f629c36cd99d2e5fa7a4e6dcf99e266a");
    }
    if (commonParams != null) {
      commonParams.put("appid", MapPreference.getInstance().getAppId());
      String curPageInfoKey = MapInitializer.getCurPageInfoKey();
      if (curPageInfoKey != null) {
        commonParams.put("page_id", curPageInfoKey);
        commonParams.put("cid", Statistics.getPageName(curPageInfoKey));
      }
      commonParams.put("mapsdk_ver", "4.1119.4.1");
      commonParams.put("userid", MapConfigProvider.getUserId());
    }
    return commonParams;
  }

  /**
   * Synchronous counterpart of enqueueCall: it runs the call on the current thread, delivers
   * either onResponse or onFailure, reports traffic, and drops the callMap entry.
   */
  private void executeCall(Call<ResponseBody> call, final HttpResponse response) {
    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                             "a451c179b150ba5426ba930d1cc7eaa8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false,
                                "a451c179b150ba5426ba930d1cc7eaa8");
      return;
    }
    try {
      Response<ResponseBody> res = call.execute();
      List<Header> headers = res.headers();
      Map<String, Object> headerMap = new HashMap<String, Object>();
      for (Header header : headers) {
        headerMap.put(header.getName(), header.getValue());
      }
      byte[] response_data = null;
      // The body is read only when available() reports bytes ready right now, so a body with
      // nothing buffered yet is delivered as null data.
      if (res.body() != null && res.body().source().available() > 0) {
        InputStream inputStream = res.body().source();
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
          outSteam.write(buffer, 0, len);
        }
        response_data = outSteam.toByteArray();
        inputStream.close();
        outSteam.close();
      }
      response.onResponse(res.code(), headerMap, response_data);
      reportTraffic(call.request(), res);
      callMap.remove(response);
    } catch (IOException e) {
      e.printStackTrace();
      response.onFailure(e);
      reportTraffic(call.request(), null);
      callMap.remove(response);
    }
  }

  /**
   * The callbacks copy the headers into a map and read the whole body in 1024-byte chunks before
   * calling the caller's response. Traffic is reported and the callMap entry removed on both the
   * success and the failure path.
   */
  private void enqueueCall(Call<ResponseBody> call, final HttpResponse response) {
    if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false,
                             "01c62254036d119676cbb311ef646542", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false,
                                "01c62254036d119676cbb311ef646542");
      return;
    }
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
        List<Header> headers = res.headers();
        Map<String, Object> headerMap = new HashMap<String, Object>();
        for (Header header : headers) {
          headerMap.put(header.getName(), header.getValue());
        }
        byte[] responseData = null;
        try {
          // With no body, responseData stays null and onResponse still gets the status code and
          // headers.
          if (res.body() != null) {
            InputStream inputStream = res.body().source();
            try {
              ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
              byte[] buffer = new byte[1024];
              int len = -1;
              while ((len = inputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
              }
              responseData = outSteam.toByteArray();
              outSteam.close();
            } finally {
              inputStream.close();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          // When reading fails, only onFailure reaches the caller.
          onFailure(call, e);
          return;
        }
        // Reached only after the body was read in full, so the caller gets either this or
        // onFailure, never both.
        response.onResponse(res.code(), headerMap, responseData);
        reportTraffic(call == null ? null : call.request(), res);
        callMap.remove(response);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable e) {
        // The Throwable is wrapped in a new Exception, so callers see the original error as its
        // cause.
        response.onFailure(new Exception(e));
        reportTraffic(call == null ? null : call.request(), null);
        callMap.remove(response);
      }
    });
  }

  /**
   * Only signals the stored call to stop; the callMap entry is not removed here and stays until a
   * completion path removes it.
   */
  @Override
  public void cancel(HttpResponse response) {
    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false,
                             "1f00460561808582783cae89bd7400fb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                                "1f00460561808582783cae89bd7400fb");
      return;
    }
    // Unknown or already finished responses have no entry, so nothing happens for them.
    if (callMap.containsKey(response)) {
      Call<ResponseBody> call = callMap.get(response);
      if (call != null) {
        call.cancel();
      }
    }
  }

  /**
   * Reports traffic only for /tile/style, /tile/vector, /tile/source and /tile/dem; a null request
   * or unparsable URL returns early.
   */
  private void reportTraffic(Request request, Response<ResponseBody> response) {
    if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false,
                             "825821a2bd1c4b433394b12adabb5b75", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false,
                                "825821a2bd1c4b433394b12adabb5b75");
      return;
    }
    if (request == null) {
      return;
    }
    Uri uri = Uri.parse(request.url());
    if (uri == null) {
      return;
    }
    MapLogger.debug("uri: " + uri);
    // 流量统计只统计地图瓦片相关请求的流量
    if ("/tile/style".equals(uri.getPath())
        || "/tile/vector".equals(uri.getPath())
        || "/tile/source".equals(uri.getPath())
        || "/tile/dem".equals(uri.getPath())) {
      // response is null on the failure paths, and it is passed to computeResponseBytes as it is.
      Map<String, Float> flow = new HashMap<>();
      int upload = HttpUtil.computeRequestBytes(request);
      int download = HttpUtil.computeResponseBytes(response);
      flow.put("MTMapUploadFlow", (float) upload);
      flow.put("MTMapDownloadFlow", (float) download);
      // The same two counts go out twice, once as float values in a map through mapCatReport and
      // once as separate streamBytes entries.
      MapReport.mapCatReport(null, flow);
      MapReport.streamBytes("MTMapUploadFlow", upload);
      MapReport.streamBytes("MTMapDownloadFlow", download);
    }
  }
}
