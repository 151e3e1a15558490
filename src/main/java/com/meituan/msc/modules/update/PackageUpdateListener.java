/*
 * Callback contract for package update progress: start, the loaded local package list, each
 * package becoming ready, and errors tied to an appId.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public interface PackageUpdateListener {
    /**
     * 启动
     */
    void onStart();

    /**
     * 拿到更新列表
     */
    void onPackageListLoaded(List<PackageInfoWrapper> localPackages);


    /**
     * 包下载完成
     */
    void onPackageReady(PackageInfoWrapper packageInfo);

    /**
     * 失败
     */
    void onError(String appId, Exception exception);

}
