package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNEngine;
import com.sankuai.meituan.retrofit2.ChainInterceptor;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络上报接口
 */
public interface NetworkReporter {
    /**
     * 构建请求参数
     * 
     * @param requestBody 请求体
     * @param method 请求方法
     * @param includeClientType 是否包含客户端类型
     * @param timeoutSeconds 超时时间
     * @param moduleName 模块名
     * @param bundleName Bundle名称
     * @return 构建结果
     */
    String buildRequestParams(JSONObject requestBody, String method, boolean includeClientType, long timeoutSeconds, String moduleName, String bundleName);
    
    /**
     * 桥接信息回调
     * 
     * @param engine MRN引擎
     * @param pageKey 页面键
     * @param bundleName Bundle名称
     * @param method 方法名
     */
    void onBridgeInfo(MRNEngine engine, String pageKey, String bundleName, String method);
    
    /**
     * 上报请求URL
     * 
     * @param url 请求URL
     */
    void reportRequestUrl(String url);
    
    /**
     * 上报请求列表
     * 
     * @param interceptors 拦截器列表
     */
    void reportRequestList(List<ChainInterceptor> interceptors);
    
    /**
     * 构建网络信息
     * 
     * @param requestBody 请求体
     * @param includeClientType 是否包含客户端类型
     * @param timeoutSeconds 超时时间
     * @return 网络信息
     */
    String buildNetworkInfo(JSONObject requestBody, boolean includeClientType, long timeoutSeconds);
    
    /**
     * 获取参数字符串
     * 
     * @param params 参数JSON对象
     * @param key 参数键
     * @return 参数字符串
     */
    String getParamString(JSONObject params, String key);
    
    /**
     * 获取定时信息
     * 
     * @param requestId 请求ID
     * @return 定时信息
     */
    Map<String, Object> getTimingMap(String requestId);
    
    /**
     * 添加标签
     * 
     * @param key 标签键
     * @param value 标签值
     * @param requestId 请求ID
     */
    void addTag(String key, Object value, String requestId);
    
    /**
     * 记录时间
     * 
     * @param key 时间键
     * @param value 时间值
     * @param requestId 请求ID
     */
    void recordTime(String key, long value, String requestId);
    
    /**
     * 将统计信息发送回JS
     * 
     * @param stats 统计信息
     * @param requestId 请求ID
     */
    void reportToJs(WritableMap stats, String requestId);
    
    /**
     * 记录时间戳
     * 
     * @param key 时间键
     * @param value 时间值
     * @param requestId 请求ID
     */
    void recordTimestamp(String key, long value, String requestId);

    /**
     * 上报错误
     * 
     * @param errorInfo 错误信息
     * @param errorCode 错误码
     */
    void reportError(JSONObject errorInfo, String errorCode);
    
    /**
     * 获取请求ID
     * 
     * @param requestData 请求数据
     * @return 请求ID
     */
    String getRequestId(JSONObject requestData);

    /**
     * 上报JS参数
     * 
     * @param requestData 请求数据
     * @param requestId 请求ID
     */
    void reportJsParams(JSONObject requestData, String requestId);
    
    /**
     * 记录响应
     * 
     * @param requestData 请求数据
     * @param responseData 响应数据
     * @param timestamp 时间戳
     */
    void recordResponse(JSONObject requestData, String responseData, long timestamp);
    
    /**
     * 获取所有定时信息
     * 
     * @return 所有定时信息
     */
    Map<String, Object> getAllTimings();

    /**
     * 上报异常
     * 
     * @param category 异常类别
     * @param error 错误信息
     */
    void reportException(String category, String error);

}
