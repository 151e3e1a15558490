/*
 * Declares the events a package update reports: overall start, list loaded, per-package start and
 * error, success with an auto-install flag, overall error and cancel.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public interface PackageUpdateCallback {
    void onStart();

    void onListLoaded(List<PackageInfoWrapper> packageList);

    void onSuccess(PackageInfoWrapper packageInfo, boolean isAutoInstall);

    void onError(String code, Exception error);

    void onCancel();

    void onPackageStart(PackageInfoWrapper packageInfo);

    void onPackageError(PackageInfoWrapper packageInfo, String code, Exception error);
}
