/*
 * Keeps a lazily built singleton around a Retrofit-generated Api on the locate client and sends
 * the crash upload through it synchronously. getInstance stays null while the client can't be
 * built and is tried again on the next call, so callers must handle null before calling
 * uploadCrash.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The locate sdk's own requests sent through its retrofit client.
 */
public class RetrofitNetworkRequester {
    private static volatile RetrofitNetworkRequester sInstance;
    private final Api mApi;

    interface Api {
        /**
         * The header only labels the body, so the bytes handed to uploadCrash must already be
         * gzipped.
         */
        @Headers({"Content-Encoding: gzip"})
        @POST("locate/v2/sdk/error")
        Call<ResponseBody> uploadCrash(@Body RequestBody body);
    }

    private RetrofitNetworkRequester(Retrofit retrofit) {
        mApi = retrofit.create(Api.class);
    }

    /** Null when the retrofit client can't be built. */
    public static RetrofitNetworkRequester getInstance() {
        // isValid comes first so that the Retrofit classes are only touched when they can be
        // loaded.
        if (sInstance == null && MtRetrofitFactory.isValid()) {
            synchronized (RetrofitNetworkRequester.class) {
                if (sInstance == null) {
                    Retrofit retrofit = MtRetrofitFactory.getMtLocateHttpsRetrofit();
                    if (retrofit != null) {
                        sInstance = new RetrofitNetworkRequester(retrofit);
                    }
                }
            }
        }
        return sInstance;
    }

    /** Posts the gzipped crash upload; true when the server took it. */
    public boolean uploadCrash(byte[] gzipped) throws Exception {
        // execute blocks until the reply arrives, so this must run off the main thread. Network
        // failures come out as exceptions, and an unsuccessful reply gives false.
        Response<ResponseBody> response = mApi.uploadCrash(RequestBodyBuilder.build(gzipped, "application/json")).execute();
        return response != null && response.isSuccessful();
    }
}
