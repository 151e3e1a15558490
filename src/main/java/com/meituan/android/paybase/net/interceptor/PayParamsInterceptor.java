package com.meituan.android.paybase.net.interceptor;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paybase.retrofit.NetworkRequestParams;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.e;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the pay library's common parameters (the names of {@link NetworkRequestParams}) to a pay
 * request's query, with the values of the host's provider; a parameter the request already has,
 * or one without a value, is left out.
 */
public class PayParamsInterceptor implements b0 {

    @Override
    public e intercept(b0.a chain) throws IOException {
        Request request = chain.request();
        Uri uri = Uri.parse(request.url());
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params().entrySet()) {
            if (!TextUtils.isEmpty(param.getValue()) && uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.a(request.newBuilder().url(builder.build().toString()).build());
    }

    private static Map<String, String> params() {
        PayProvider provider = PayConfig.getProvider();
        MtLocation location = provider.getLocation();
        Map<String, String> params = new LinkedHashMap<>();
        params.put(NetworkRequestParams.channel, provider.getChannel());
        params.put(NetworkRequestParams.platform, provider.getPlatform());
        params.put(NetworkRequestParams.osVersion, provider.getOsVersion());
        params.put(NetworkRequestParams.version, provider.getPayVersion());
        params.put(NetworkRequestParams.location, location == null ? null : location.getLatitude() + "_" + location.getLongitude());
        params.put(NetworkRequestParams.ci, provider.getCityId());
        params.put(NetworkRequestParams.deviceId, provider.getDeviceId());
        params.put(NetworkRequestParams.uuid, provider.getUuid());
        params.put(NetworkRequestParams.app, provider.getAppName());
        params.put(NetworkRequestParams.appVersion, provider.getAppVersionName());
        params.put(NetworkRequestParams.token, provider.getUserToken());
        params.put(NetworkRequestParams.deviceModel, Build.MODEL);
        params.put(NetworkRequestParams.cashierSessionId, CashierSessionIdUtil.getLatestSessionId());
        return params;
    }
}
