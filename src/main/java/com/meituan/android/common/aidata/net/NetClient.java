package com.meituan.android.common.aidata.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * aidata 的网络请求：POST 参数，2xx 为成功，结果在主线程回调
 */
public class NetClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static volatile NetClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    /**
     * @param retryTimes 失败后再试的次数（参数的含义是猜的）
     */
    public void execute(final RequestBuilder builder, final ResponseCallback callback, final int retryTimes) {
        Request request;
        try {
            request = new Request.Builder().url(builder.getUrl())
                    .post(RequestBody.create(JSON, builder.body())).build();
        } catch (Exception e) {
            fail(callback, -1, String.valueOf(e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                retryOrFail(builder, callback, retryTimes, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    retryOrFail(builder, callback, retryTimes, -1, String.valueOf(e.getMessage()));
                    return;
                }
                response.close();
                if (!response.isSuccessful()) {
                    retryOrFail(builder, callback, retryTimes, code, body);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(new Response2(code, body));
                        }
                    }
                });
            }
        });
    }

    private void retryOrFail(RequestBuilder builder, ResponseCallback callback, int retryTimes, int code, String message) {
        if (retryTimes > 0) {
            execute(builder, callback, retryTimes - 1);
        } else {
            fail(callback, code, message);
        }
    }

    private void fail(final ResponseCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }
}
