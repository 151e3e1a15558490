package com.sankuai.waimai.mach.manager_new.gundam;

import android.support.annotation.NonNull;

/**
 * 加载回调
 */
public interface GundamLoadCallback {
    /**
     * 加载成功回调
     */
    void onLoaded(@NonNull BundleTask bundleTask);

    /**
     * 加载失败回调
     */
    void onFailed(@NonNull BundleTask bundleTask);
}
