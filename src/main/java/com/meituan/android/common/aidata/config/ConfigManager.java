package com.meituan.android.common.aidata.config;

/**
 * aidata 运行配置（下载等待时长、JS 目录上限、开关、unionId）
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    // 资源下载最长等待时长（秒）
    private volatile long downloadResourceMaxWaitDuration = 5L;
    private volatile String unionId = "";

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
}
