/*
 * Listener for the two outcomes of a package load: success with an updated flag, or failure with
 * its exception.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface PackageLoadErrorListener {

    void onPackageLoaded(PackageInfoWrapper updateInfo, boolean updated);

    void onPackageLoadFailed(PackageInfoWrapper updateInfo, Exception e);
}
