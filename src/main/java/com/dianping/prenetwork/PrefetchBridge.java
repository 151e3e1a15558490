package com.dianping.prenetwork;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预取资源管理器
 */
public interface PrefetchBridge {
    /**
     * 构建bundleKey
     *
     * @param bundle bundle的url
     * @return 该bundle的key
     */
    String buildMrnKey(Uri bundle);

    /**
     * 是否需要预取
     *
     * @param bundle bundle的url
     * @return 返回是否需要预取
     */
    boolean shouldPrefetch(Uri bundle);

    /**
     * 获取当前的userid2
     *
     * @return userid2
     */
    String getUserId2();

    /**
     * 得到所有需要预取的模块.
     *
     * @return 需要预取的模块
     */
    List<String> getPrefetchModules();

    /**
     * 获取MRN的component参数
     *
     * @param bundle bundle的url
     * @return component参数
     */
    String getMrnComponent(Uri bundle);

    /**
     * 预取资源请求.
     *
     * @param context     上下文
     * @param json        预取的json
     * @param type        预取类型 mapi/http .etc
     * @param requestUuid 当前请求的uuid
     * @param callback    请求回调
     */
    void prefetchRequest(Context context, JSONObject json, String type, String requestUuid, PrefetchManager.PrefetchCallback callback);

    /**
     * 用于预取assets中的资源
     *
     * @param config json配置
     * @param uri    bundle
     **/
    void prefetchAssets(Context context, JSONObject config, String path, Uri uri) throws IOException, JSONException;

    /**
     * 获取白名单中的值，和业务实现有关，请谨慎修改
     *
     * @param param 字段名字.
     * @return 字段值
     */
    String getWhitelistedValue(String param);

    /**
     * 从应用内解析参数
     *
     * @param context 上下文
     * @param action  bridge的action
     * @param param   字段名
     * @return 字段的值
     */
    String resolveValue(Activity context, String action, String param, JSONObject params);

    /**
     * 从mainboard获取预取资源的值.
     *
     * @param value mainboard的key
     * @return 如果在mainbord有，则返回该key的值
     */
    String getMainboardValue(String value);

    /**
     * @param oldUrl bundle url
     * @param oldKey bundleKey
     * @return fallbackUrl
     */
    String getFallbackUrl(Context context, String oldUrl, String oldKey);
}
