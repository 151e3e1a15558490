package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.network.interceptor.UrlRewriteInterceptor;
import com.meituan.android.yoda.network.retrofit.BitmapGsonConverterFactory;
import com.meituan.android.yoda.network.retrofit.YodaApiRetrofitService;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.l0;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The verification server's API on the host's network, against the server of the environment
 * that the host's net environment plugin names. Its calls tell a {@link Callback2} the reply, or
 * the server's error (a network error when none came); {@link DelegatingNetworkHelper} hands them
 * to this client on its own thread.
 */
public class NetworkClient {

    public static final String HOST_RELEASE = "https://verify.example/";
    public static final String HOST_STAGE = "https://verify.stage.example/";
    public static final String HOST_TEST = "https://verify.test.example/";

    private static final NetworkClient INSTANCE = new NetworkClient();

    /**
     * The calls go through this factory: the host's network unless one is set.
     */
    private RawCall.RawCallFactory callFactory;
    private Context context;
    private YodaApiRetrofitService service;
    private String serviceHost;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public synchronized NetworkClient init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public NetworkClient attach(Context context) {
        return init(context);
    }

    /** A GET (or else a POST) of the url; the callback hears the reply's code and body. */
    public void request(String url, String method, Callback2<NetworkResult> callback) {
        ("GET".equalsIgnoreCase(method) ? getService().get(url) : getService().post(url)).enqueue(rawCallback(callback));
    }

    /** A GET of a path and query on the verification server. */
    public void query(String query, Callback2<NetworkResult> callback) {
        request(query, "GET", callback);
    }

    public void sendEvent(String eventType, Callback2<YodaResult> callback) {
        getService().sendEvent(eventType).enqueue(callback("", callback));
    }

    /** A page's answer, to the verify path of the action that the fields name. */
    public void submitParams(HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        getService().yodaRequest(validateParams.get("action"), YodaApiRetrofitService.verifyType, validateParams)
                .enqueue(callback(validateParams.get("request_code"), callback));
    }

    /** The page data of a check as the server sent it, for the device of the uuid. */
    public void fetchResponse(String requestCodeStr, String uuid, Callback2<ResponseBody> callback) {
        getService().getPageDataBody(requestCodeStr, uuid, YodaConfirm.SOURCE_APP, YodaConfirm.VERSION)
                .enqueue(callback(requestCodeStr, callback));
    }

    /** The fields, with the check's request code, scene token and snid, posted to the url. */
    public void requestWithParams(String url, int snid, String requestCodeStr, String sceneToken, String requestCode,
            boolean httpGson, HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        getService().post(url, withCheck(snid, sceneToken, requestCode, validateParams)).enqueue(callback(requestCodeStr, callback));
    }

    public void send(String validateUrl, int snid, String requestCodeStr, String sceneToken, String requestCode,
            boolean httpGson, HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        requestWithParams(validateUrl, snid, requestCodeStr, sceneToken, requestCode, httpGson, validateParams, callback);
    }

    /** The file (as the upload type's part) and the fields, posted to the url as a multipart form. */
    public void upload(String url, int snid, String requestCodeStr, String sceneToken, String uploadtype, File file,
            String requestCode, boolean httpGson, HashMap<String, String> validateParams, Callback2<YodaResult> callback) {
        List<l0.b> parts = new ArrayList<>();
        for (Map.Entry<String, String> field : withCheck(snid, sceneToken, requestCode, validateParams).entrySet()) {
            parts.add(l0.b.f(field.getKey(), null, RequestBodyBuilder.build(String.valueOf(field.getValue()), "text/plain")));
        }
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            callback.onError(requestCodeStr, NetworkManager.networkError());
            return;
        }
        getService().upload(url, l0.b.f(uploadtype, file.getName(), RequestBodyBuilder.build(content, "application/octet-stream")), parts)
                .enqueue(callback(requestCodeStr, callback));
    }

    /** A request over a given network; this client has only the host's, so it fails (code 10000). */
    public void requestOverNetwork(Network network, String url, String method, String headers, String params,
            Callback2<String> callback, boolean isRemovePadding) {
        callback.onError("", new Error(10000, "no network of its own"));
    }

    private static HashMap<String, String> withCheck(int snid, String sceneToken, String requestCode, HashMap<String, String> fields) {
        HashMap<String, String> all = new HashMap<>(fields == null ? new HashMap<>() : fields);
        all.put("request_code", requestCode);
        all.put("sceneToken", sceneToken);
        all.put("snid", String.valueOf(snid));
        return all;
    }

    private static <T> Callback<T> callback(final String requestCode, final Callback2<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                YodaResult result = body instanceof YodaResult ? (YodaResult) body : null;
                if (body == null || result != null && result.status != 1) {
                    callback.onError(requestCode, result == null || result.error == null ? NetworkManager.networkError() : result.error);
                } else {
                    callback.onSuccess(requestCode, body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onError(requestCode, NetworkManager.networkError());
            }
        };
    }

    private static Callback<ResponseBody> rawCallback(final Callback2<NetworkResult> callback) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    callback.onError("", NetworkManager.networkError());
                } else {
                    callback.onSuccess("", new NetworkResult(response.code(), response.body().string()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError("", NetworkManager.networkError());
            }
        };
    }

    public synchronized YodaApiRetrofitService getService() {
        String host = getHost(YodaPlugins.getInstance().getNetEnv());
        if (service == null || !host.equals(serviceHost)) {
            if (callFactory == null) {
                callFactory = RetrofitCallFactorySingleton.getCallFactory(new NetRequest() {
                });
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(host).callFactory(callFactory)
                    .addConverterFactory(BitmapGsonConverterFactory.getInstance());
            if (context != null) {
                builder.addInterceptor(new UrlRewriteInterceptor(context));
            }
            service = builder.build().create(YodaApiRetrofitService.class);
            serviceHost = host;
        }
        return service;
    }

    public synchronized void setCallFactory(RawCall.RawCallFactory factory) {
        callFactory = factory;
        service = null;
    }

    public static String getHost(int netEnv) {
        switch (netEnv) {
            case 2:
                return HOST_STAGE;
            case 3:
            case 5:
                return HOST_TEST;
            default:
                return HOST_RELEASE;
        }
    }
}
