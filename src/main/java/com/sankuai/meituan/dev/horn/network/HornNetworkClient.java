/*
 * Provides one shared client that builds a Retrofit service from the base URL given by
 * HornDevTools.getServer() and uses it to fetch the test swimlane names for a config key.
 * fetchTestEnvironments checks its inputs, queues an asynchronous call, and passes a successful
 * response body to parseSwimlanes. Results and failures reach the caller only through the
 * callback's onSuccess or onError. The constructor calls initService, so service is already set
 * when getInstance returns.
 */
package com.sankuai.meituan.dev.horn.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn2.HornDevTools;
import com.sankuai.meituan.dev.horn.service.HornDevToolsService;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HornNetworkClient {
    // volatile 保证多线程可见性
    public static volatile HornNetworkClient instance;
    public HornDevToolsService service;
    
    // 构造方法
    public HornNetworkClient() {
        initService();
    }
    
    /**
     * 获取单例实例
     */
    public static HornNetworkClient getInstance() {
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building a client.
        if (instance == null) {
            // 双重检查锁定
            synchronized (HornNetworkClient.class) {
                if (instance == null) {
                    instance = new HornNetworkClient();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取测试环境列表
     * @param hornKey 配置键
     * @param callback 回调接口
     */
    public void fetchTestEnvironments(@NonNull String hornKey, @NonNull final TestEnvironmentCallback callback) {
        if (service == null) {
            callback.onError("网络服务未初始化");
            return;
        }
        
        // TextUtils.isEmpty rejects both null and the empty string, so neither reaches the
        // service.
        if (TextUtils.isEmpty(hornKey)) {
            callback.onError("配置类型不能为空");
            return;
        }
        
        // 直接使用hornKey作为参数调用服务方法
        Call<ResponseBody> call = service.getTestEnvironments(hornKey);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx status or a missing body goes to onError with the HTTP code. For
                    // example, a 404 reply reports 404.
                    if (response.isSuccessful() && response.body() != null) {
                        // The body can be read as a string only once. Its text goes straight to
                        // the parser.
                        String jsonStr = response.body().string();
                        List<String> swimlanes = parseSwimlanes(jsonStr);
                        callback.onSuccess(swimlanes);
                    } else {
                        callback.onError("网络请求失败，HTTP状态码: " + response.code());
                    }
                } catch (Exception e) {
                    callback.onError("响应处理异常: " + e.getMessage());
                }
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError("网络请求失败: " + t.getMessage());
            }
        });
    }
    
    /**
     * 初始化网络服务
     */
    public final void initService() {
        // The base URL is read only here, so a later server change takes effect only if
        // initService runs again.
        String baseUrl = HornDevTools.getServer().getBaseUrl();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(UrlConnectionCallFactory.create())
                .from("Horn")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(HornDevToolsService.class);
    }
    
    /**
     * 解析JSON响应，提取swimlane字段
     */
    @NonNull
    public final List<String> parseSwimlanes(@NonNull String jsonStr) throws JSONException {
        List<String> swimlanes = new ArrayList<>();
        JSONObject json = new JSONObject(jsonStr);
        
        if (json.has("error") && !json.isNull("error")) {
            String errorMsg = json.optString("error", "未知错误");
            throw new JSONException("服务器返回错误: " + errorMsg);
        }
        
        JSONArray dataArray = json.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            String swimlane = item.optString("swimlane", "");
            swimlanes.add(swimlane);
        }
        
        return swimlanes;
    }
}
