/*
 * Fetches web resources in the background and reports the outcome through a RequestCallback.
 * fetchResource checks the incoming JSON, adds common query fields and passes it to sendRequest.
 * sendRequest turns the JSON headers and params into maps and starts a RequestTask on the shared
 * low-priority executor. The task runs the call through ResourceApiClient and builds a result
 * object from a 200 response with its body text and headers, or reports an error code with any
 * HTTP status. Once a response has come back, the task closes its body afterwards.
 */
package com.dianping.prenetwork.web.request;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.MRNModernAsyncTask;
import android.text.TextUtils;

import com.dianping.prenetwork.PrefetchLogger;
import com.meituan.android.mrn.module.utils.RequestParamUtils;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.utils.JsonUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceRequestImpl {
  public Context context;
  /**
   * Error code given to every failure callback raised in this class.
   */
  public static final String RESOURCE_ERROR_CODE = "E_RESOURCE_REQUEST";
  /**
   * Shared by all tasks. Each thread the cached pool creates first lowers its own priority to
   * background and then runs the pool's runnable; setThreadPriority acts on the calling thread,
   * which is why it runs inside the new thread rather than in the factory.
   */
  public static final Executor requestExecutor = Jarvis.newCachedThreadPool("WEB_RESOURCE_REQUEST", new ThreadFactory() {
    @Override
    public Thread newThread(final Runnable runnable) {
      // 降低线程优先级
      return Jarvis.newThread("ResourceRequestImpl", new Runnable() {
        @Override
        public void run() {
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
          runnable.run();
        }
      });
    }
  });

  public ResourceRequestImpl(Context context) {
    this.context = context;
  }

  // 正常请求返回数据，包一层请求结果信息
  public static JSONObject wrapSuccess(JSONObject response) {
    JSONObject data = new JSONObject();
    try {
      data.put("status", "success");
      data.put("data", response);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return data;
  }

  /**
   * Returns null, not an empty map, when the object is null or has no keys. Every value goes
   * through optString, so a number 5 becomes "5" and a nested object becomes its JSON text.
   */
  public static Map<String, String> toStringMap(JSONObject headersObj) {
    if (headersObj == null) return null;
    Iterator<String> it = headersObj.keys();
    if (!it.hasNext()) {
      return null;
    }
    Map<String, String> headers = new HashMap<>();
    while (it.hasNext()) {
      String key = it.next();
      headers.put(key, headersObj.optString(key));
    }
    return headers;
  }

  /**
   * Holds one request's settings. The setters return the task so they can be chained before
   * executeOnExecutor, and they must run before it starts because doInBackground reads the fields.
   */
  public static final class RequestTask extends MRNModernAsyncTask<Void, Void, Void> {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST_JSON = "POST_JSON";
    public static final String METHOD_POST_FORM = "POST_FORM";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PUT = "PUT";

    public String path;
    public String baseUrl;
    public Map<String, Object> params;
    public Map<String, Object> extraParams;
    public String method;
    public Context context;
    public Map<String, String> headers;
    public String returnFormat;
    public String requestTag;
    public RequestCallback callback;

    /**
     * Only the application context is kept, so the task does not hold a shorter-lived context such
     * as an activity; context must not be null.
     */
    public RequestTask(Context context, @Nullable String baseUrl, @Nullable String path, Map<String, Object> params, String method, @Nullable RequestCallback callback) {
      this.context = context.getApplicationContext();
      this.callback = callback;
      this.baseUrl = baseUrl;
      this.path = path;
      this.params = params;
      this.method = method;
    }

    /**
     * The stream-based body reading below needs API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public Void doInBackground(Void... voids) {
      // Replaces a null map so the client call always receives a map.
      if (this.params == null) {
        this.params = new HashMap<>();
      }
      Response<ResponseBody> response = null;
      try {
        // A null client or a method other than GET leaves response null, which ends in the failure
        // branch with an empty extra object.
        ResourceApiClient resourceApiClient = ResourceApiClient.create(this.context, this.baseUrl, null);
        if (resourceApiClient != null) {
          if (TextUtils.equals(this.method, METHOD_GET)) {
            response = resourceApiClient.getRequest(headers, path, params).execute();
          }
        }

        // On success the callback receives, for example,
        // {"status":"success","data":{"status":200,"data":"<body text>","headers":{...}}}.
        if (response != null && response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
          JSONObject resultJson = new JSONObject();
          resultJson.put("status", response.code());
          // Body lines are joined with the platform separator, so "a\r\nb\n" becomes "a", the
          // separator, then "b"; the trailing line break is dropped.
          resultJson.put("data", new BufferedReader(
              new InputStreamReader(response.body().source())).lines()
              .collect(Collectors.joining(System.lineSeparator())));
          resultJson.put("headers", headersToJson(response.headers()));
          callback.onSuccess(wrapSuccess(resultJson));
        } else {
          Throwable throwable = new Throwable("resource request failed");
          JSONObject extra = new JSONObject();
          // Status fields are added only when a response came back; a 404, for instance, gives
          // httpStatusCode 404 and its message.
          if (response != null) {
            extra.put("httpStatusCode", response.code());
            extra.put("httpStatusMessage", response.message());
          }
          callback.onFailure(RESOURCE_ERROR_CODE, throwable, extra);
        }
      } catch (Throwable throwable) {
        // 异常兜底，回调失败
        callback.onFailure(RESOURCE_ERROR_CODE, throwable, null);
      } finally {
        // Runs after either callback and after exceptions, releasing the body stream; errors on
        // close are ignored so they cannot reach the callback again.
        if (response != null && response.body() != null) {
          try {
            response.body().source().close();
          } catch (Throwable ignored) {
          }
        }
      }
      return null;
    }

    /**
     * A null or empty list gives an empty object. Header names can repeat, but put replaces the
     * earlier value, so of two Set-Cookie entries only the last survives.
     */
    public final JSONObject headersToJson(List<? extends HeaderEntry> headerList) {
      JSONObject result = new JSONObject();
      if (CollectionUtils.isEmpty(headerList)) {
        return result;
      }

      for (HeaderEntry header : headerList) {
        try {
          result.put(header.name(), header.value());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return result;
    }

    public RequestTask setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public RequestTask setReturnFormat(String returnFormat) {
      this.returnFormat = returnFormat;
      return this;
    }

    public RequestTask setExtraParams(Map<String, Object> extraParams) {
      this.extraParams = extraParams;
      return this;
    }
  }

  /**
   * returnFormat is read from the headers object before it is converted to a map. If building or
   * launching the task throws, the exception is swallowed and the callback is not called.
   */
  public final void sendRequest(String baseUrl, String path, JSONObject headersObj, JSONObject params, JSONObject extraParams, final RequestCallback callback, String method) {
    String returnFormat = "";
    Map<String, String> headers = null;
    if (headersObj != null) {
      if (headersObj.has("returnFormat")) {
        returnFormat = headersObj.optString("returnFormat");
      }
    }
    headers = toStringMap(headersObj);
    try {
      new RequestTask(context, baseUrl, path, JsonUtils.toMap(params), method, callback)
          .setHeaders(headers)
          .setReturnFormat(returnFormat)
          .setExtraParams(JsonUtils.toMap(extraParams))
          .executeOnExecutor(requestExecutor);
    } catch (Throwable throwable) {
      // 请求发起失败时忽略
    }
  }

  public void fetchResource(final JSONObject param, @NonNull final RequestCallback callback) {
    // A null param fails at once through the callback without starting a task.
    if (param == null) {
      callback.onFailure(RESOURCE_ERROR_CODE, new Throwable("param is null"), null);
      return;
    }
    // Runs on param before any key is read, so the reads below see its result.
    RequestParamUtils.processParams(param);

    String path = "";
    String baseUrl = "";
    String method = "";

    // Missing keys leave the empty-string defaults.
    if (param.has("url")) {
      path = param.optString("url");
    }
    if (param.has("method")) {
      method = param.optString("method");
    }
    if (param.has("baseURL")) {
      baseUrl = param.optString("baseURL");
    }

    JSONObject headers = param.optJSONObject("headers");
    JSONObject params = param.optJSONObject("params");
    if (params == null) {
      params = new JSONObject();
    }
    try {
      // These puts replace any same-named keys the caller sent; a null value from the environment
      // removes the key rather than storing null.
      params.put("f", "android");
      // 仅适用资源请求时填充公共参数
      KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
      if (environment != null) {
        params.put("token", environment.getUserToken());
        params.put("userid", environment.getUserId());
        params.put("lat", environment.getLat());
        params.put("lng", environment.getLng());
      }
    } catch (JSONException e) {
      PrefetchLogger.logThrowable(e);
    }
    // Every fetch is sent as GET with no extra params.
    sendRequest(baseUrl, path, headers, params, null, callback, "GET");

  }
}
