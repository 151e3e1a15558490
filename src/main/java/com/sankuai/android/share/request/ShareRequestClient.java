/*
 * Holds one lazily created, process-wide Retrofit client for share requests. getInstance builds it
 * on first use with double-checked locking. The constructor fixes the base URL, the call factory
 * from HttpClientFactory and a Gson converter. fetchShareInfo wraps the business type and the
 * parameter string into a map and returns an unexecuted Call, which ShareInfoRequester then
 * executes.
 */
package com.sankuai.android.share.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.HttpClientFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareRequestClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile is needed so that a thread which sees a non-null instance also sees its fully built
     * retrofit field; the unlocked first check in getInstance relies on this.
     */
    public static volatile ShareRequestClient instance;
    public String baseUrl;

    public Retrofit retrofit;

    public ShareBaseBean shareBean;

    public ShareRequestClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8063672)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8063672);
            return;
        }
        baseUrl = "https://apimobile.share.example/";
        // Built once per instance; every Call from fetchShareInfo resolves its path against
        // baseUrl and uses this call factory.
        retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .callFactory(HttpClientFactory.getCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 单例构造单例类ShareRequestClient
     *
     * @return 返回一个ShareRequestClient
     */
    public static ShareRequestClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14250187)) {
            return (ShareRequestClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14250187);
        }
        // The outer check skips the lock after creation, and the inner one stops two threads that
        // both saw null from building two clients.
        if (instance == null) {
            synchronized (ShareRequestClient.class) {
                if (instance == null) {
                    instance = new ShareRequestClient();
                }
            }
        }

        return instance;
    }

    /**
     * 获取网络请求方法句柄及接口暴露类
     * @return 返回Retrofit的方法句柄
     */
    public Call<ResponseBody> fetchShareInfo(String bizName, String requestParams) {
        if (PatchProxy.isSupport(new Object[]{bizName, requestParams}, this, changeQuickRedirect, 7155241)) {
            return (Call<ResponseBody>) PatchProxy.accessDispatch(new Object[]{bizName, requestParams}, this, changeQuickRedirect, 7155241);
        }
        // Example: fetchShareInfo("food", "{...}") yields {buType=food, params={...}}. Null
        // arguments are stored as null values, since HashMap allows them.
        Map<String, Object> param = new HashMap<>();
        param.put("buType", bizName);
        param.put("params", requestParams);
        // A new API proxy is created on every call, and the returned Call has not been executed
        // yet.
        return retrofit.create(IShareRequestApi.class).shareInfo(param);
    }
}
