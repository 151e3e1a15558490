/*
 * Wraps a Retrofit service for the card-image scan and verify calls. The nested Builder collects
 * an online URL, a test URL and a flag, and the constructor copies them in. init(context) then
 * picks the base URL and builds Retrofit with a Gson converter, the shared "oknv" call factory, a
 * RequestInterceptor and an RxJava call adapter. scanImage and verifyImage return Observables that
 * do network work on the IO scheduler and deliver on the main thread. The service field is only
 * assigned in init, so init must run before either call, and again after clear.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import android.content.Context;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardVerifyClient {
    public CardVerifyService service;
    public Retrofit retrofit;
    public Context context;
    /**
     * Placeholder value only: init always overwrites it with testUrl or onlineUrl.
     */
    public String baseUrl = "http://ar-test.example/";
    public String onlineUrl = "https://ar.example";

    public String testUrl;
    public boolean useTest = false;




    /**
     * Only copies the builder's values; the base URL is not resolved until init, so setter changes
     * made before init still take effect.
     */
    public CardVerifyClient(Builder builder) {
        onlineUrl = Builder.getOnlineUrl(builder);
        testUrl = Builder.getTestUrl(builder);
        useTest = Builder.isUseTest(builder);
    }


    /**
     * client使用完毕，对外回收
     */
    public void clear() {
        // Dropping these references means scanImage and verifyImage find a null service until init
        // is called again.
        service = null;
        retrofit = null;
        this.context = null;
    }

    public void init(Context context) {
        this.context = context;
        baseUrl = useTest? testUrl : onlineUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callFactory(CallFactorySingleton.getInstance("oknv"))
                .addInterceptor(new RequestInterceptor())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(CardVerifyService.class);
    }

    public Observable<Response<BaseResult<Object>>> scanImage(ImageVerifyRequest request) {
        // The two extra double arguments are passed as fixed zeros.
        return service.scanImage(request, 0d, 0d)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<BaseResult<Object>>> verifyImage(ImageVerifyRequest request) {
        return service.verifyImage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only affects requests if called before init, because init reads onlineUrl once when building
     * Retrofit.
     */
    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }




    public static class Builder {

        public String onlineUrl;
        public String testUrl;
        public boolean useTest;

        public Builder() {

        }


        public CardVerifyClient build() {
            return new CardVerifyClient(this);
        }

        public Builder setUseTest(boolean useTest) {
            this.useTest = useTest;
            return this;
        }

        public Builder setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
            return this;
        }

        public Builder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }

        /**
         * The static accessors let the client constructor read the builder's fields.
         */
        public static String getTestUrl(Builder builder) {
            return builder.testUrl;
        }

        public static String getOnlineUrl(Builder builder) {
            return builder.onlineUrl;
        }

        public static boolean isUseTest(Builder builder) {
            return builder.useTest;
        }

    }
}
