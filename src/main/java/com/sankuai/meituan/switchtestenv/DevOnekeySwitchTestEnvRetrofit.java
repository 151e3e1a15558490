package com.sankuai.meituan.switchtestenv;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

/**
 * The test-environment server: the list of environments and the forward rules of one
 * environment, as JSON maps (numbers as Double).
 */
public final class DevOnekeySwitchTestEnvRetrofit {

    public static final String BASE_URL = "https://dev-env.example/";

    /**
     * The last environment list answered, or null.
     */
    public static volatile Map envListResponse;
    public static volatile EnvService service;

    private DevOnekeySwitchTestEnvRetrofit() {
    }

    public static EnvService getService() {
        if (service == null) {
            synchronized (DevOnekeySwitchTestEnvRetrofit.class) {
                if (service == null) {
                    service = new Retrofit.Builder().baseUrl(BASE_URL).callFactory(UrlConnectionCallFactory.create())
                            .addConverterFactory(GsonConverterFactory.create()).build().create(EnvService.class);
                }
            }
        }
        return service;
    }

    public static void fetchEnvList(final EnvListCallback callback) {
        getService().getEnvList().enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful() && response.body() != null) {
                    envListResponse = response.body();
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public static void fetchEnvRules(final int envId, final EnvRulesCallback callback) {
        getService().getEnvRules(envId).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body(), envId);
                } else {
                    callback.onFailure(envId);
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(envId);
                }
            }
        });
    }

    /**
     * The requests of the test-environment server.
     */
    public interface EnvService {
        @GET("api/env/list")
        Call<Map> getEnvList();

        @GET("api/env/rules")
        Call<Map> getEnvRules(@Query("envId") int envId);
    }

    /**
     * Told the environment list, or the failure.
     */
    public interface EnvListCallback {
        void onSuccess(Map map);

        void onFailure();
    }

    /**
     * Told the forward rules of an environment, or the failure.
     */
    public interface EnvRulesCallback {
        void onSuccess(Map map, int envId);

        void onFailure(int envId);
    }
}
