/*
 * Keeps one shared instance that reads and writes a boolean test-environment flag in the aidata
 * SharedPreferences file, so the choice outlasts a restart.
 */
package com.meituan.android.common.aidata.resources.downloader;

import android.content.Context;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.utils.PackageCacheUtils;

/**
 * 资源包下载的环境：是否取测试环境（调试工具的 dd 开关），存在本地记录里
 */
public class ResourceDownloader {
    // 本地记录的键名是猜的
    public static final String SP_KEY_DD_ENV = "sp_key_dd_env";
    private static volatile ResourceDownloader instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance even when threads
     * race.
     */
    public static ResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    instance = new ResourceDownloader();
                }
            }
        }
        return instance;
    }

    public boolean isTestEnv() {
        // Uses the SDK-wide context; with no context yet, PackageCacheUtils returns false, meaning
        // not the test environment.
        return PackageCacheUtils.getBoolean(AIData.getContext(), SP_KEY_DD_ENV, false);
    }

    public void setTestEnv(Context context, boolean isTestEnv) {
        // A null context stores nothing, and the write reaches disk asynchronously.
        PackageCacheUtils.putBoolean(context, SP_KEY_DD_ENV, isTestEnv);
    }
}
