package com.meituan.passport.api;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Builds the account service on the host app's call factory, against the server of the
 * environment the network provider names. An answer with an "error" object fails with its
 * {@link ApiException}.
 */
public class AccountApiFactory {

    public static final String HOST_RELEASE = "https://passport.example/";
    public static final String HOST_STAGE = "https://passport.stage.example/";
    public static final String HOST_DEV = "https://passport.dev.example/";

    private static final AccountApiFactory INSTANCE = new AccountApiFactory();

    public static AccountApiFactory getInstance() {
        return INSTANCE;
    }

    public AccountApi create() {
        NetworkProvider provider = PluginManager.getInstance().getNetworkProvider();
        if (provider == null) {
            throw new IllegalStateException("passport NetworkProvider is not set");
        }
        return new Retrofit.Builder()
                .baseUrl(getHost(provider.getNetEnv()))
                .callFactory(provider.getCallFactory())
                .addInterceptor(new ErrorInterceptor())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AccountApi.class);
    }

    public static String getHost(int netEnv) {
        switch (netEnv) {
            case 2:
                return HOST_STAGE;
            case 3:
                return HOST_DEV;
            default:
                return HOST_RELEASE;
        }
    }

    /**
     * Turns an answer (of any status) whose JSON holds an "error" object into the ApiException of
     * its code, message, type and data; other answers go on with their body.
     */
    static final class ErrorInterceptor implements ChainInterceptor {

        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            RawResponse response = chain.proceed(chain.request());
            if (response.body() == null) {
                return response;
            }
            String contentType = response.body().contentType();
            byte[] bytes = response.body().bytes();
            JSONObject error = null;
            try {
                error = new JSONObject(new String(bytes, ResponseBody.charset(contentType))).optJSONObject("error");
            } catch (JSONException e) {
                // not a JSON object: the converter reads it
            }
            if (error != null) {
                ApiException exception = new ApiException(error.optString("message"), error.optInt("code"), error.optString("type"));
                exception.data = error.has("data") ? String.valueOf(error.opt("data")) : null;
                throw exception;
            }
            return new RawResponse.RawResponseBuilder().code(response.code()).reason(response.reason()).url(response.url())
                    .headers(response.headers()).body(ResponseBody.create(contentType, bytes)).build();
        }
    }
}
