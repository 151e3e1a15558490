/*
 * Callback contract for package loading: one method receives the loaded package and an updated
 * flag, the other a package event with its AppLoadException.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface PackageLoadCallback {

    void onPackageLoaded(@NonNull PackageInfoWrapper updateInfo, boolean updated);

    void onPackageEvent(@NonNull PackageInfoWrapper updateInfo, AppLoadException e);
}
