/*
 * Keeps one lazily built Retrofit client for the short-link endpoint and hands out calls for it.
 * Callers get an unstarted Call and run it themselves. The Gson converter reads the answer into
 * ShareShortUrlBean through the registered deserializer.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.sankuai.android.share.request.ShareShortUrlBean;
import com.sankuai.android.share.request.ShareShortUrlDeserializer;
import com.sankuai.android.share.util.HttpClientFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The share server's short link of a long one (a poster's QR code carries it); the answer is read
 * by {@link ShareShortUrlDeserializer}. The path and parameter are names of ours.
 */
public class ShortUrlRetrofit {

    /**
     * Marked volatile so that the double-checked creation in getInstance makes a fully built
     * client visible to other threads.
     */
    public static volatile ShortUrlRetrofit instance;

    public final ShortUrlApi api;

    public ShortUrlRetrofit(Context context) {
        // Requests go through the shared call factory. Registering the deserializer on this Gson
        // instance makes it apply only to this client's responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://apimobile.share.example/")
                .callFactory(HttpClientFactory.getCallFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(ShareShortUrlBean.class, new ShareShortUrlDeserializer())
                        .create()))
                .build();
        api = retrofit.create(ShortUrlApi.class);
    }

    public static ShortUrlRetrofit getInstance(Context context) {
        // The first check skips the lock once the client exists. The second, made under the class
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ShortUrlRetrofit.class) {
                if (instance == null) {
                    instance = new ShortUrlRetrofit(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the call without running it; the caller decides whether to execute or enqueue it.
     */
    public Call<ShareShortUrlBean> getShortUrl(String originUrl) {
        return api.getShortUrl(originUrl);
    }

    public interface ShortUrlApi {
        /**
         * A GET with the long link sent as the originUrl query parameter, which Retrofit encodes.
         */
        @GET("share/shorturl")
        Call<ShareShortUrlBean> getShortUrl(@Query("originUrl") String originUrl);
    }
}
