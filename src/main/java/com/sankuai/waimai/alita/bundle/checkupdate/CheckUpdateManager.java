/*
 * Sends the check-update request through Retrofit and RxJava and turns the answer into one of
 * three callbacks, each posted to a main-thread handler. The last answer with code 0 is kept. On
 * the next check it is posted first as onCacheSuccess, before the network call, so one check can
 * give onCacheSuccess followed by onSuccess or onFailure. Only answers with code 0 replace the
 * kept answer.
 */
package com.sankuai.waimai.alita.bundle.checkupdate;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.waimai.alita.platform.network.NetworkRetrofitProvider;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Asks the bundle server which bundles to have. The last good answer is kept and given first
 * (onCacheSuccess) on the next check; the callback runs on the main thread.
 */
public class CheckUpdateManager {
    public static final String BASE_URL = "https://alita.example/";
    /**
     * The manager's own errors are negative. A non-zero code from the server is passed on as the
     * error instead.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_EMPTY_RESPONSE = -2;

    public static final CheckUpdateManager INSTANCE = new CheckUpdateManager();

    public interface Callback {
        void onSuccess(AlitaCheckUpdateResponse response);

        void onCacheSuccess(AlitaCheckUpdateResponse response);

        void onFailure(int error);
    }

    public interface CheckUpdateApi {
        @POST("api/alita/bundle/checkupdate")
        Observable<AlitaCheckUpdateResponse> checkUpdate(@Body AlitaCheckUpdateRequest request);
    }

    /**
     * Builds the Retrofit client from BASE_URL and a new Gson.
     */
    public final NetworkRetrofitProvider retrofitProvider = new NetworkRetrofitProvider() {
        @Override
        public String getBaseUrl() {
            return BASE_URL;
        }

        @Override
        public Gson getGson() {
            return new Gson();
        }
    };
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the thread that gets the answer and read on the calling thread, hence volatile.
     */
    public volatile AlitaCheckUpdateResponse cachedResponse;

    public static CheckUpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(AlitaCheckUpdateRequest request, final Callback callback) {
        final AlitaCheckUpdateResponse cached = cachedResponse;
        if (cached != null) {
            mainHandler.post(() -> callback.onCacheSuccess(cached));
        }
        Observable<AlitaCheckUpdateResponse> call;
        try {
            // Building the service can fail before any request is sent. That failure is reported
            // as ERROR_NETWORK and no request is made, though a cached answer may already have
            // been posted.
            call = retrofitProvider.get().create(CheckUpdateApi.class).checkUpdate(request);
        } catch (Exception e) {
            mainHandler.post(() -> callback.onFailure(ERROR_NETWORK));
            return;
        }
        // The request is subscribed on the io scheduler, so onNext runs off the main thread; this
        // is why each result is posted to mainHandler.
        call.subscribeOn(Schedulers.io()).subscribe(new Subscriber<AlitaCheckUpdateResponse>() {
            @Override
            public void onNext(final AlitaCheckUpdateResponse response) {
                if (response == null || response.code != 0) {
                    // A null body gives ERROR_EMPTY_RESPONSE. Otherwise the server's own code,
                    // such as 500, becomes the error, and the kept answer is left unchanged.
                    final int error = response == null ? ERROR_EMPTY_RESPONSE : response.code;
                    mainHandler.post(() -> callback.onFailure(error));
                    return;
                }
                cachedResponse = response;
                mainHandler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError(Throwable e) {
                // Any error that the observable signals is reported as ERROR_NETWORK.
                mainHandler.post(() -> callback.onFailure(ERROR_NETWORK));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
