/*
 * A singleton that fetches the country groups asynchronously. The request is queued on the network
 * client's service. Only a reply whose body has status 1 and a "list" entry in its data reaches
 * the callback, and it arrives as a typed list of CountryGroup.
 */
package com.meituan.android.yoda.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.network.NetworkClient;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.List;

/**
 * Asks the verification server for what the phone pages let the user choose: the countries and
 * their dialing codes, in sections. Without a reply the callback hears nothing.
 */
public final class CallerVerifier {

    private static final CallerVerifier INSTANCE = new CallerVerifier();

    public static CallerVerifier getInstance() {
        return INSTANCE;
    }

    public void fetchCountryCodes(final ValueCallback<List<CountryGroup>> callback) {
        NetworkClient.getInstance().getService().getCountryCodes().enqueue(new Callback<YodaResult>() {
            @Override
            public void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
                YodaResult result = response.body();
                // A null body, any status other than 1, or data without "list" all leave list
                // null, so the callback is skipped. For example, status 0 with a full list is
                // still dropped.
                Object list = result == null || result.status != 1 || result.data == null ? null : result.data.get("list");
                if (list != null) {
                    Gson gson = new Gson();
                    // The generic value is rebuilt through a JSON tree so Gson can map it onto
                    // CountryGroup. The anonymous TypeToken keeps the List element type that
                    // erasure would otherwise lose.
                    callback.onValue(gson.fromJson(gson.toJsonTree(list), new TypeToken<List<CountryGroup>>() {
                    }.getType()));
                }
            }

            @Override
            public void onFailure(Call<YodaResult> call, Throwable t) {
            }
        });
    }
}
