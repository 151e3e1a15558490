package com.meituan.android.common.aidata.config;

import android.text.TextUtils;

import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.aidata.utils.PackageCacheUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * aidata 运行配置（下载等待时长、JS 目录上限、开关、unionId）
 */
public class ConfigManager {

    public static final String AIDATA_PACKAGE_CONFIG = "aidata_package_config";
    public static final String AIDATA_PKG_WHITE_LIST_CONFIG = "aidata_pkg_white_list_config";
    public static final String AIDATA_CLOUD_PUBLIC_FEATURE = "aidata_cloud_public_feature";
    // 所有 horn 配置项的名字
    public static final String[] ALL_HORN_CONFIG_KEYS = {AIDATA_PACKAGE_CONFIG, AIDATA_PKG_WHITE_LIST_CONFIG, AIDATA_CLOUD_PUBLIC_FEATURE};

    // horn 调试环境开关的本地记录（调试菜单读它）
    public static final String SP_KEY_HORN_ENV = "sp_key_horn_env";

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    // 资源下载最长等待时长（秒）
    private volatile long downloadResourceMaxWaitDuration = 5L;
    private volatile String unionId = "";
    // horn 是否取调试环境的配置
    private volatile boolean hornDebug;
    // 收到的各项 horn 配置原文，按配置名
    private final Map<String, String> hornConfigs = new ConcurrentHashMap<>();

    // 一次最多删掉的 JS 目录数和是否登记 JS 目录（horn 开关，键名和默认值是猜的）
    private volatile int jsDirMaxSize = 1;
    private volatile boolean recordJSDirectoryEnable;

    // 灵犀回调事件是否记日志、是否处理曝光 mv 时间戳事件（horn 开关，默认关；默认值是猜的）
    private volatile boolean aidataLXCallbackLoganEnable;
    private volatile boolean mvTimeStampEventEnabled;

    public boolean isAidataLXCallbackLoganEanble() {
        return aidataLXCallbackLoganEnable;
    }

    public boolean isMVTimeStampEventEnabled() {
        return mvTimeStampEventEnabled;
    }

    public int getJsDirMaxSize() {
        return jsDirMaxSize;
    }

    public void setJsDirMaxSize(int jsDirMaxSize) {
        this.jsDirMaxSize = jsDirMaxSize;
    }

    public boolean isRecordJSDirectoryEnable() {
        return recordJSDirectoryEnable;
    }

    public void setRecordJSDirectoryEnable(boolean enable) {
        this.recordJSDirectoryEnable = enable;
    }

    public long downloadResourceMaxWaitDuration() {
        return downloadResourceMaxWaitDuration;
    }

    public void setDownloadResourceMaxWaitDuration(long duration) {
        this.downloadResourceMaxWaitDuration = duration;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setHornConfig(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            hornConfigs.remove(name);
        } else {
            hornConfigs.put(name, value);
        }
    }

    /**
     * 该配置的原文，没收到过时返回 null
     */
    public String getHornConfig(String name) {
        return name == null ? null : hornConfigs.get(name);
    }

    /**
     * 白名单资源包配置：{"horn_config_detail": 配置原文}，没收到过时为 null
     */
    public org.json.JSONObject getWhiteListResourceConfigInfo() {
        return configInfo(AIDATA_PKG_WHITE_LIST_CONFIG);
    }

    /**
     * 资源包配置：{"horn_config_detail": 配置原文}，没收到过时为 null
     */
    public org.json.JSONObject getAIdataPackageConfig() {
        return configInfo(AIDATA_PACKAGE_CONFIG);
    }

    private org.json.JSONObject configInfo(String name) {
        String config = getHornConfig(name);
        if (config == null) {
            return null;
        }
        org.json.JSONObject info = new org.json.JSONObject();
        try {
            info.put("horn_config_detail", config);
        } catch (org.json.JSONException e) {
            return null;
        }
        return info;
    }

    public void setHornDebug(android.content.Context context, boolean isDebug) {
        this.hornDebug = isDebug;
        PackageCacheUtils.putBoolean(context, SP_KEY_HORN_ENV, isDebug);
    }

    public boolean isHornDebug() {
        return hornDebug;
    }

    /**
     * 重新登记所有 horn 配置：丢掉收到过的原文，向 horn 登记每一项，下发的原文交给它所属的配置
     *
     * @param fromCache 是否先用 horn 的本地缓存
     */
    public void registerAllHornConfig(final boolean fromCache) {
        hornConfigs.clear();
        for (final String key : ALL_HORN_CONFIG_KEYS) {
            if (fromCache) {
                String cached = Horn.accessCache(key);
                if (!TextUtils.isEmpty(cached)) {
                    onHornConfig(key, cached, true);
                }
            }
            Horn.register(key, new HornCallback() {
                @Override
                public void onChanged(boolean enable, String result) {
                    if (enable) {
                        onHornConfig(key, result, false);
                    }
                }
            });
        }
    }

    /**
     * 资源包配置（当前生效的那一项）交给资源配置处理，其余只记原文
     */
    private void onHornConfig(String key, String result, boolean fromCache) {
        if (key.equals(ResourceConfigManager.configName())) {
            ResourceConfigManager.getInstance().handleConfigDataResponse(result, fromCache);
        } else {
            setHornConfig(key, result);
        }
    }

    /**
     * 白名单开关切换后，按开关选中的配置项（白名单或资源包配置）重新处理它的原文
     */
    public void switchResourceHornConfig() {
        ResourceConfigManager.getInstance().handleConfigDataResponse(getHornConfig(ResourceConfigManager.configName()), false);
    }

    /**
     * 白名单资源包配置里列到的业务
     */
    public Set<String> getWhiteListResourceBizSet() {
        return ResourceConfigManager.getBizSet(getHornConfig(AIDATA_PKG_WHITE_LIST_CONFIG));
    }
}
