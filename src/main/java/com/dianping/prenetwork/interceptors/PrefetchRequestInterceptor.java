/*
 * Answers a request-module call from prefetched data when PrefetchManager has a match, and
 * otherwise passes it down the chain. The request JSON gets common parameters inserted and, when
 * ELink is on, is replaced by the value removeInterceptor returns, before being passed with the
 * method string to fetchWithCallback. Prefetch results reach the caller's callback, with
 * successful data tagged fromPrefetchInterceptor.
 */
package com.dianping.prenetwork.interceptors;

import android.support.annotation.Nullable;

import com.dianping.ELinkToLog.ELinkConfig;
import com.dianping.ELinkToLog.ELinkUtils;
import com.dianping.ELinkToLog.InsertParams.CommonParamInserter;
import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PreNetworkCallback;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.RequestModuleInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接管 MRN 原生模块 RequestModule#request#callback
 * <p>
 * 本地存在匹配的预请求数据时,callback 直接回调预请求结果数据;
 * 否则继续交给后续拦截链处理
 */
public class PrefetchRequestInterceptor implements RequestModuleInterceptor {

    @Override
    public void intercept(Chain chain, RequestCallback callback) {
        JSONObject params = chain.getRequest();
        CommonParamInserter.getInstance().insertCommonParams(params, params);
        if (ELinkConfig.getInstance().isOn()) {
            params = ELinkUtils.removeInterceptor(params);
        }
        String url = chain.getMethod();
        boolean preFetched = PrefetchManager.getInstance().fetchWithCallback(url, params, new PreNetworkCallback() {

            @Override
            public void onSuccess(@Nullable JSONObject data) {
                if (data != null) {
                    try {
                        // Marks the data so the receiver can tell it came through this
                        // interceptor; null data is forwarded untagged.
                        data.put("fromPrefetchInterceptor", true);
                    } catch (JSONException e) {
                        FLog.v("PrefetchRequest", "Failed to add fromPrefetchInterceptor flag", e);
                    }
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // The error message is wrapped in a Throwable and no response data is passed
                // along.
                callback.onFailure(errCode, new Throwable(errMsg), null);
            }
        });
        // Only when fetchWithCallback returns false is the request sent down the chain; on true
        // the callback is left to the prefetch path.
        if (!preFetched) {
            proceed(chain, callback);
        }
    }

    /**
     * Forwards the chain's own request, re-read from getRequest rather than the local params of
     * intercept, and relays both outcomes unchanged to the caller's callback.
     */
    public final void proceed(Chain chain, RequestCallback callback) {
        chain.proceed(chain.getRequest(), new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(String code, Throwable e, JSONObject data) {
                callback.onFailure(code, e, data);
            }
        });
    }
}
