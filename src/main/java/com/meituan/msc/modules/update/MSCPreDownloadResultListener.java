/*
 * Receives pre-download results for apps. On success it wraps the downloaded resource in a package
 * wrapper and caches it under the app's id in PrefetchPackageManager, so a later load can find it
 * there.
 */
package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PrefetchPackageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监听小程序预下载的结果。
 */
public class MSCPreDownloadResultListener implements IMSCPreDownloadResultListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSuccess(MSCAppMetaInfo mscAppMetaInfo, DDResource ddResource) {
        if (PatchProxy.isSupport(new Object[]{mscAppMetaInfo, ddResource}, this, changeQuickRedirect, 10675054)) {
            PatchProxy.accessDispatch(new Object[]{mscAppMetaInfo, ddResource}, this, changeQuickRedirect, 10675054);
            return;
        }

        // Logging comes before the null check, so even incomplete results leave a trace.
        ReporterLogger.log("MSCPreDownloadResultListener", "onSuccess: ", mscAppMetaInfo, ", ddResource: ", ddResource);
        // Caching needs both the app id source and the resource. If either is null, the result is
        // only logged.
        if (mscAppMetaInfo != null && ddResource != null) {
            String appId = mscAppMetaInfo.getAppId();
            // Only the resource is set on this wrapper; its other fields keep their defaults.
            PackageInfoWrapper packageInfoWrapper = new PackageInfoWrapper();
            packageInfoWrapper.setResource(ddResource);
            PrefetchPackageManager.cachePreDownloadPackages(appId, packageInfoWrapper);
        }
    }

    @Override
    public void onFail(MSCAppMetaInfo mscAppMetaInfo, Exception e) {

    }
}
