/*
 * Sends one JSON POST per request to the meta info path under MSCAdaptor's url prefix, using one
 * shared OkHttp client and Gson, and reports the outcome through the request's callback. A prefix
 * that does not give a valid url fails at once, on the caller's thread. Otherwise the call is
 * enqueued and its answer arrives later on OkHttp's callback thread. A network failure gives
 * ERROR_NETWORK, while a bad status, a missing body or a parse error gives ERROR_RESPONSE. A
 * parsed answer goes to onSuccess, and a request with no callback is still sent but its outcome is
 * dropped.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import com.google.gson.Gson;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfoRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the meta info server (under the host's url prefix) for the meta info of mini programs and
 * hands the answer or the failure to the request's callback.
 */
public class MSCMetaInfoManager {

    /**
     * Appended to the prefix as it is, so a prefix that ends in a slash gives a doubled slash in
     * the path.
     */
    public static final String META_INFO_PATH = "/msc/metainfo/apps";
    /**
     * All three codes are negative. ERROR_NO_SERVER is reported synchronously from
     * requestMetaInfo, and the other two come from the enqueued call's callback.
     */
    public static final int ERROR_NO_SERVER = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_RESPONSE = -3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile MSCMetaInfoManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static MSCMetaInfoManager getInstance() {
        if (instance == null) {
            synchronized (MSCMetaInfoManager.class) {
                if (instance == null) {
                    instance = new MSCMetaInfoManager();
                }
            }
        }
        return instance;
    }

    public void requestMetaInfo(final MSCMetaInfoRequest request) {
        // HttpUrl.parse answers null when prefix plus path is not a valid http or https url, and
        // that case never reaches the network.
        HttpUrl url = HttpUrl.parse(MSCAdaptor.getUrlPrefix() + META_INFO_PATH);
        if (url == null) {
            fail(request, ERROR_NO_SERVER, "no meta info server: " + MSCAdaptor.getUrlPrefix());
            return;
        }
        // Gson writes the app list and the parameter map as a JSON array and object, with the
        // host's sdk version added next to the request's own fields.
        Map<String, Object> body = new HashMap<>();
        body.put("appIds", request.apps);
        body.put("preload", request.preload);
        body.put("version", request.version);
        body.put("source", request.source);
        body.put("appParams", request.appParams);
        body.put("sdkVersion", MSCAdaptor.getSdkVersion());
        Request httpRequest = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body)))
                .build();
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, ERROR_NETWORK, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(request, ERROR_RESPONSE, "meta info http " + response.code());
                        return;
                    }
                    MSCMetaInfo metaInfo = gson.fromJson(response.body().string(), MSCMetaInfo.class);
                    if (request.callback != null) {
                        request.callback.onSuccess(metaInfo);
                    }
                } catch (Exception e) {
                    fail(request, ERROR_RESPONSE, e.toString());
                } finally {
                    // Closing here releases the response and its connection on every path,
                    // including the early return for a bad status and a failed parse.
                    response.close();
                }
            }
        });
    }

    /**
     * The error carries no load phase data, since no package load took place.
     */
    private static void fail(MSCMetaInfoRequest request, int code, String message) {
        if (request.callback != null) {
            request.callback.onFailed(new MSCAdaptorError(code, message, null));
        }
    }
}
