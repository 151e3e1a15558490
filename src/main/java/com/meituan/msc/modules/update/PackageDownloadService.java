/*
 * Declares the operations for fetching mini-program package info and for downloading, querying and
 * preloading packages. Results come back through a Future2 or through listener and callback
 * objects, so callers should not expect them synchronously.
 */
package com.meituan.msc.modules.update;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.msc.common.support.java.util.concurrent.Future2;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoRequest;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

/**
 * 小程序包下载
 */
public interface PackageDownloadService {

    /**
     * 获取appInfo
     */
    Future2<AppInfoBean> fetchPackageInfo(PackageInfoRequest requestObject);

    /**
     * 下载指定版本包
     *
     * @param appId
     * @param version 小程序包版本
     * @param startTime 启动时间
     */
    void downloadPackageByVersion(String appId, String version, long startTime, PackageUpdateListener listener);

    /**
     * 查询包
     */
    void queryPackage(String appId, PackageLoadCallback callback);

    /**
     * Returns load-phase data relative to the given start time; how forceGetData changes that is
     * left to the implementation.
     */
    DDLoadPhaseData loadPhaseData(long startTime, boolean forceGetData);

    /**
     * 下载包
     */
    void downloadPackage(final PackageInfoWrapper packageInfoWrapper,
            final String downloadPath,
            final PackageUpdateListener listener);

    /**
     * 预加载包
     */
    @Deprecated
    void preloadPackages(List<PackageInfoWrapper> packageInfos, PackageLoadCallback preloadPackagesCallBack);
}
