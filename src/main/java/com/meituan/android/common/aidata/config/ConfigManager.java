package com.meituan.android.common.aidata.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * aidata 运行配置（下载等待时长、JS 目录上限、开关、unionId）
 */
public class ConfigManager {

    public static final String AIDATA_PACKAGE_CONFIG = "aidata_package_config";
    public static final String AIDATA_PKG_WHITE_LIST_CONFIG = "aidata_pkg_white_list_config";
    public static final String AIDATA_CLOUD_PUBLIC_FEATURE = "aidata_cloud_public_feature";

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    // 资源下载最长等待时长（秒）
    private volatile long downloadResourceMaxWaitDuration = 5L;
    private volatile String unionId = "";
    // 收到的各项 horn 配置原文，按配置名
    private final Map<String, String> hornConfigs = new ConcurrentHashMap<>();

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
}
