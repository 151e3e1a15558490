/*
 * Wraps a Retrofit service for saving images and fetching configuration. Callers set the online
 * and test URLs through Builder or the setters, then call init, which picks the base URL and
 * creates scanService. saveImage and fetchConfig dereference scanService, so they need init to
 * have run and release not to have run since. Both requests subscribe and deliver their results on
 * the computation scheduler.
 */
package com.meituan.android.edfu.cvlog.netservice;

import android.content.Context;

import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.squareup.okhttp.OkHttpClient;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ScanApiClient {

    /**
     * Created by init and set back to null by release.
     */
    public ScanService scanService;
    public Retrofit retrofit;
    public OkHttpClient okHttpClient;
    public Context context;
    /**
     * The constructor replaces onlineUrl with the builder's value, even when that is null, and
     * init replaces baseUrl.
     */
    public String baseUrl = "https://api.example/";
    public String onlineUrl = "https://api.example/";

    public String testUrl;

    public boolean useTestUrl = false;

    public static class Builder {
        public String onlineUrl;
        public String testUrl;

        public boolean useTestUrl;

        public Builder setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
            return this;
        }

        public Builder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }

        public Builder setUseTestUrl(boolean useTestUrl) {
            this.useTestUrl = useTestUrl;
            return this;
        }

        public ScanApiClient build() {
            return new ScanApiClient(this);
        }
    }


    public ScanApiClient(Builder builder) {
        this.onlineUrl = builder.onlineUrl;
        this.testUrl = builder.testUrl;
        this.useTestUrl = builder.useTestUrl;
    }

    public void init(Context context) {
        this.context = context;
        // URLs set after init do not reach requests until init runs again and rebuilds retrofit.
        baseUrl = useTestUrl ? testUrl : onlineUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                .callFactory(NetworkFactory.getCallFactory(context))
                .addInterceptor(new RequestInterceptor())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        scanService = retrofit.create(ScanService.class);
    }

    public Observable<ImageResult> saveImage(ImageSaveRequest request) {
        // Subscribers receive results on a computation thread and must switch threads themselves
        // for UI work.
        return scanService.saveImage(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    public Observable<ConfigResult> fetchConfig(String bizAppKey, String appKey) {
        return scanService.getConfig(bizAppKey, appKey)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }


    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    /**
     * Drops the Context and service references, so init must run again before any further request;
     * NetworkFactory's shared call factory is kept.
     */
    public void release() {
        scanService = null;
        retrofit = null;
        okHttpClient = null;
        context = null;
    }

}
