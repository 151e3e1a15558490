/*
 * A singleton NetworkClient that hands each request call to an inner client built by
 * RetrofitHelperFactory, after first posting it to the TaskDispatcher. init must run first: it
 * builds the inner client once, schedules attaching the application context through PluginManager,
 * and sets the static dispatcher. Until then postToDispatcher drops every call, and each forwarder
 * also skips when the inner client is null, so early calls get no callback. requestOverNetwork
 * stands apart: it sends one HttpURLConnection request over a given Network and reports the body
 * text or an Error through its callback.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.retrofit.RetrofitHelperFactory;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.TaskDispatcher;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DelegatingNetworkHelper extends NetworkClient {
    public static final String TAG = "k";
    /**
     * Inner client created by init. While it is null every forwardXxx method does nothing, and the
     * caller's callback is never invoked.
     */
    public NetworkClient networkHelper;
    /**
     * Set from false to true by the first init only, so later init calls keep the first inner
     * client and dispatcher.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static, so it is shared by every instance. It stays null until the first init, and while
     * null postToDispatcher discards runnables.
     */
    public static TaskDispatcher dispatcher;

    public DelegatingNetworkHelper() {
    }

    /**
     * The forwarders run on the dispatcher's thread and read networkHelper when they run, not when
     * the call was posted.
     */
    private void forwardRequest(String url, String method, Callback2<NetworkResult> callback) {
        if (networkHelper != null) {
            networkHelper.request(url, method, callback);
        }
    }

    private void forwardQuery(String query, Callback2<NetworkResult> callback) {
        if (networkHelper != null) {
            networkHelper.query(query, callback);
        }
    }

    private void forwardEvent(String eventType, Callback2<YodaResult> callback) {
        if (networkHelper != null) {
            networkHelper.sendEvent(eventType, callback);
        }
    }

    private void forwardParams(HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        if (networkHelper != null) {
            networkHelper.submitParams(validateParams, callback);
        }
    }

    private void forwardResponse(String requestCodeStr, String uuid, Callback2<ResponseBody> callback) {
        if (networkHelper != null) {
            networkHelper.fetchResponse(requestCodeStr, uuid, callback);
        }
    }

    private void forwardRequestWithParams(String url, int snid, String requestCodeStr, String sceneToken,
                                          String requestCode, boolean httpGson, HashMap<String, String> validateParams,
                                          Callback2<YodaResult> callback) {
        if (networkHelper != null) {
            networkHelper.requestWithParams(url, snid, requestCodeStr, sceneToken, requestCode, httpGson, validateParams, callback);
        }
    }

    private void forwardUpload(String url, int snid, String requestCodeStr, String sceneToken,
                               String uploadtype, File file, String requestCode, boolean httpGson,
                               HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        if (networkHelper != null) {
            networkHelper.upload(url, snid, requestCodeStr, sceneToken, uploadtype, file, requestCode, httpGson, validateParams, callback);
        }
    }

    private void forwardSend(String validateUrl, int snid, String requestCodeStr, String sceneToken,
                             String requestCode, boolean httpGson, HashMap<String, String> validateParams,
                             Callback2<YodaResult> callback) {
        if (networkHelper != null) {
            networkHelper.send(validateUrl, snid, requestCodeStr, sceneToken, requestCode, httpGson, validateParams, callback);
        }
    }

    @Override
    public synchronized NetworkClient attach(Context context) {
        if (networkHelper != null) {
            networkHelper.attach(context);
        }
        return this;
    }

    @Override
    public void requestOverNetwork(Network network, String url, String method, String headers, String params, Callback2<String> callback, boolean isRemovePadding) {
        HttpURLConnection conn = null;
        try {
            YodaLogger.warn(TAG, "requestCommonRequest url = " + url + ", method = " + method, true);
            // With no url, network or callback the method returns without calling back. The log
            // line above still runs, so the url and method are logged even when nothing is sent.
            if (TextUtils.isEmpty(url) || network == null || callback == null) {
                return;
            }

            // An empty method defaults to POST. Methods are upper-cased before they are compared
            // and set, so "get" is treated as GET.
            if (TextUtils.isEmpty(method)) {
                method = "POST";
            }

            if ("GET".equals(method.toUpperCase()) && !TextUtils.isEmpty(params)) {
                //这样拼参不太好，字段值里可能会有分隔符
                try {
                    // If params is not valid JSON, control jumps to the catch before url is
                    // reassigned, so the request goes out with the original url.
                    JSONObject jsonObj = new JSONObject(params);
                    Uri uri = Uri.parse(url);
                    StringBuilder urlStringBuilder = new StringBuilder(url);
                    // An empty object {} appends nothing, so url comes out unchanged.
                    if (jsonObj.length() > 0) {
                        Iterator<String> keys = jsonObj.keys();
                        String key;

                        // URL 已带查询参数时直接追加
                        if (!TextUtils.isEmpty(uri.getQuery())) {
                            while (keys.hasNext()) {
                                key = keys.next();
                                urlStringBuilder.append("&");
                                urlStringBuilder.append(key);
                                urlStringBuilder.append("=");
                                urlStringBuilder.append(jsonObj.optString(key));
                            }
                        } else {
                            boolean isFirst = true;
                            while (keys.hasNext()) {
                                key = keys.next();
                                if (isFirst) {
                                    urlStringBuilder.append("?");
                                    isFirst = false;
                                } else {
                                    urlStringBuilder.append("&");
                                }
                                urlStringBuilder.append(key);
                                urlStringBuilder.append("=");
                                urlStringBuilder.append(jsonObj.optString(key));
                            }
                        }
                    }
                    url = urlStringBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    YodaLogger.warn(TAG, "requestCommonRequest parse header error, = " + e.getMessage(), true);
                }
            }

            // A malformed url throws here and reaches the outer catch, which reports error code
            // 10000.
            URL urlInfo = new URL(url);
            conn = (HttpURLConnection) network.openConnection(urlInfo);
            conn.setRequestMethod(method.toUpperCase());
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            // The default Content-Type is set before the custom headers, so a Content-Type key in
            // headers replaces it because setRequestProperty overwrites the value.
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // If the headers JSON fails to parse, it is only logged. Headers already set stay in
            // place and the request still proceeds.
            if (!TextUtils.isEmpty(headers)) {
                try {
                    JSONObject jsonObj = new JSONObject(headers);
                    String key;
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext()) {
                        key = keys.next();
                        YodaLogger.warn(TAG, "key, = " + key, true);
                        conn.setRequestProperty(key, jsonObj.optString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    YodaLogger.warn(TAG, "requestCommonRequest parse header error, = " + e.getMessage(), true);
                }
            }

            conn.connect();

            YodaLogger.warn(TAG, "network connect ", true);

            // readLine strips line terminators and nothing is added back, so a multi-line body
            // arrives as one line.
            StringBuffer sb = new StringBuffer();
            // The POST body is written only when params is non-empty. A POST with no params sends
            // no body but still reads the response.
            if ("POST".equals(method.toUpperCase())) {
                if (!TextUtils.isEmpty(params)) {
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    out.write(params);
                    //清空当前缓冲区数据，直接输出
                    out.flush();
                    out.close();
                }
                // A status outside 200 to 299 (for example 404) becomes an Error whose code is
                // that status. The method then returns, and finally disconnects.
                int resCode = conn.getResponseCode();
                YodaLogger.warn(TAG, "network request success " + resCode, true);
                if (resCode >= 200 && resCode < 300) {
                    InputStream is = conn.getInputStream();
                    String readLine;
                    BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    while ((readLine = responseReader.readLine()) != null) {
                        sb.append(readLine);
                    }
                    responseReader.close();
                    YodaLogger.warn(TAG, "requestCommonRequest useHttpConnection post, = " + sb.toString(), true);
                } else {
                    YodaLogger.warn(TAG, "network request fail " + conn.getResponseCode(), true);
                    Error error = new Error();
                    error.code = resCode;
                    error.message = "network request fail";
                    callback.onError("", error);
                    return;
                }
            } else if ("GET".equals(method.toUpperCase())) {//Get请求
                int resCode = conn.getResponseCode();
                YodaLogger.warn(TAG, "network request success " + resCode, true);
                //兼容Get请求返回302状态码第一次不成功时
                if (resCode == 302) {
                    conn.disconnect();

                    String location = conn.getHeaderField("Location");
                    YodaLogger.warn(TAG, "requestCommonRequest location url, = " + location, true);
                    urlInfo = new URL(location);
                    // conn is reassigned so that finally disconnects the redirected connection,
                    // since the first one was already disconnected above.
                    conn = (HttpURLConnection) network.openConnection(urlInfo);
                    conn.setRequestMethod("GET");
                    resCode = conn.getResponseCode();
                }

                // A second 302, or any other non-2xx status after the hop, is reported as an Error
                // with that status.
                if (resCode >= 200 && resCode < 300) {
                    InputStream is = conn.getInputStream();
                    String readLine;
                    BufferedReader responseReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    while ((readLine = responseReader.readLine()) != null) {
                        sb.append(readLine);
                    }
                    responseReader.close();
                    YodaLogger.warn(TAG, "requestCommonRequest useHttpConnection get, = " + sb.toString(), true);
                } else {
                    YodaLogger.warn(TAG, "network request fail " + conn.getResponseCode(), true);
                    Error error = new Error();
                    error.code = resCode;
                    error.message = "network request fail";
                    callback.onError("", error);
                    return;
                }
            }

            // Disconnects before the callback. finally disconnects again, as it does on every exit
            // path.
            conn.disconnect();

            callback.onSuccess("", sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as an IO, URL or connect failure, becomes an Error with
            // code 10000 and the exception message. callback is known to be non-null because of
            // the early return.
            Error error = new Error();
            error.code = 10000;
            error.message = e.getMessage();
            callback.onError("", error);
            YodaLogger.warn(TAG, "requestCommonRequest useHttpConnection, = " + e.getMessage(), true);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Synchronized on the same instance as init, so a post from another thread waits for init to
     * finish rather than seeing it half done.
     */
    public final synchronized void postToDispatcher(Runnable runnable) {
        if (dispatcher != null) {
            dispatcher.post(runnable);
        }
    }

    @Override
    public synchronized DelegatingNetworkHelper init(final Context context) {
        // The synchronized lock together with compareAndSet means only the first call builds the
        // inner client and sets the dispatcher. Later calls only log and return this.
        if (initialized.compareAndSet(false, true)) {
            // 避免持有短期上下文
            networkHelper = RetrofitHelperFactory.getInstance().init(context.getApplicationContext());
            // Attaching is deferred to PluginManager. The lambda captures the caller's context,
            // and attachAppContext reduces it to the application context.
            PluginManager.getInstance().execute(() -> DelegatingNetworkHelper.this.attachAppContext(context));
            dispatcher = TaskDispatcher.getInstance();
        }
        YodaLogger.warn(TAG, "init, mNetworkHelper:" + networkHelper, false);
        return this;
    }

    /**
     * Through this path the inner client receives the application context, not the context that
     * was passed to init.
     */
    private void attachAppContext(Context context) {
        attach(context.getApplicationContext());
    }

    /**
     * The instance is created when the holder class is first loaded, which happens on the first
     * getInstance call. Class initialization in the JVM runs only once.
     */
    public static class SingletonHolder {
        public static DelegatingNetworkHelper instance = new DelegatingNetworkHelper();
    }

    public static DelegatingNetworkHelper getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void request(final String url, final String method, final Callback2<NetworkResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardRequest(url, method, callback));
    }

    @Override
    public void query(final String query, final Callback2<NetworkResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardQuery(query, callback));
    }

    @Override
    public void sendEvent(final String eventType, final Callback2<YodaResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardEvent(eventType, callback));
    }

    @Override
    public void submitParams(final HashMap<String, String> validateParams, final Callback2<YodaResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardParams(validateParams, callback));
    }

    @Override
    public void fetchResponse(final String requestCodeStr, final String uuid, final Callback2<ResponseBody> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardResponse(requestCodeStr, uuid, callback));
    }

    @Override
    public void requestWithParams(final String url, final int snid, final String requestCodeStr, final String sceneToken,
                  final String requestCode, final boolean httpGson, final HashMap<String, String> validateParams,
                  final Callback2<YodaResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardRequestWithParams(url, snid, requestCodeStr,
        sceneToken, requestCode, httpGson, validateParams, callback));
    }

    @Override
    public void upload(final String url, final int snid, final String requestCodeStr, final String sceneToken,
                  final String uploadtype, final File file, final String requestCode, final boolean httpGson,
                  final HashMap<String, String> validateParams, final Callback2<YodaResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardUpload(url, snid, requestCodeStr, sceneToken, uploadtype,
        file, requestCode, httpGson, validateParams, callback));
    }

    @Override
    public void send(final String validateUrl, final int snid, final String requestCodeStr, final String sceneToken,
                  final String requestCode, final boolean httpGson, final HashMap<String, String> validateParams,
                  final Callback2<YodaResult> callback) {
        postToDispatcher(() -> DelegatingNetworkHelper.this.forwardSend(validateUrl, snid, requestCodeStr, sceneToken,
        requestCode, httpGson, validateParams, callback));
    }

}
