/*
 * Contract for package loaders, parameterised by the result type T that downloadPackage yields
 * through UpdateCallback, while fetchPackage always yields a DDResource. The two boolean queries
 * inspect a wrapper for an appId without downloading it, and cancelAll applies to the loader as a
 * whole rather than to one package.
 */
package com.meituan.msc.modules.update.pkg;

import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.util.perf.PerfEventRecorder;

public interface PackageLoader<T> {
    boolean isPackageCached(String appId, PackageInfoWrapper wrapper);

    boolean isPackageUpToDate(String appId, PackageInfoWrapper wrapper);

    void downloadPackage(PerfEventRecorder perfEventRecorder,
                         PackageInfoWrapper wrapper, boolean needRecoveryCachedPkg,
                         String subEnv, String oldVersion, boolean forceUpdate,
                         UpdateCallback<T> callback);

    void fetchPackage(PerfEventRecorder perfEventRecorder, AppEngine appEngine, String packageName,
                      String version, UpdateCallback<DDResource> listener);

    void cancelAll();
}
