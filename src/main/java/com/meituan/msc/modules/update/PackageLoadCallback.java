package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * 下载完成回调接口
 */
public interface PackageLoadCallback {
    /**
     * 下载完成
     *
     * @param packageInfo 下载完成后的包信息
     */
    void onDownloaded(PackageInfoWrapper packageInfo, boolean cancelPage);

    /**
     * 下载失败
     *
     * @param packageInfo 包信息
     * @param recoverInfo 下载失败信息
     * @param exception   下载异常
     */
    void onFailed(PackageInfoWrapper packageInfo, String recoverInfo, AppLoadException exception);

    /**
     * 下载直接取消
     */
    void onCancel();
}
