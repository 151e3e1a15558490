/*
 * Loads WXS JavaScript for one page on demand. When the renderer asks for a script type, the
 * matching file is found in a package and its text is evaluated in the BlinkNodeManager. Both
 * managers are held weakly, so once either has been collected, every request is skipped without a
 * trace. "wxs_runtime" reads wxs-runtime.js from the base package, "wxs_app" reads app-wxs.js from
 * the package that owns the page path, and any other type loads nothing. Errors are logged and
 * never rethrown to the renderer.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WxsLoadScriptCallbackImpl implements WXSLoadScriptCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "WXSLoadScriptCallbackImp";
    public WeakReference<PackageUpdateManager> updateManagerRef;
    public WeakReference<BlinkNodeManager> blinkManagerRef;
    public String pageUrl;

    public WxsLoadScriptCallbackImpl(PackageUpdateManager packageUpdateManager, BlinkNodeManager blinkNodeManager, String pageUrl) {
        Object[] objArr = {packageUpdateManager, blinkNodeManager, pageUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1146578)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1146578);
            return;
        }
        this.updateManagerRef = new WeakReference<>(packageUpdateManager);
        this.blinkManagerRef = new WeakReference<>(blinkNodeManager);
        this.pageUrl = pageUrl;
    }

    @Override // com.meituan.android.msc.renderer.WXSLoadScriptCallback
    public void onLoadScript(String scriptType) {
        Object[] objArr = {scriptType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6891056)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6891056);
            return;
        }
        try {
            // Both weak references must still resolve before any lookup runs; otherwise the call
            // returns without loading or logging.
            if (this.updateManagerRef != null && this.updateManagerRef.get() != null && this.blinkManagerRef != null && this.blinkManagerRef.get() != null) {
                // Drops the query string, so "pages/a/index?id=3" becomes "pages/a/index". A URL
                // with no '?' is used whole.
                String pagePath = this.pageUrl.split("\\?")[0];
                PackageInfoWrapper packageInfo = this.updateManagerRef.get().findPackageByPath(pagePath, false);
                // The "unknown" value is turned back into a null source name further down, so it
                // never reaches evaluateScript.
                String packageName = packageInfo != null ? packageInfo.getPackageName() : "unknown";
                DioFile dioFile = null;
                if (TextUtils.equals(scriptType, "wxs_runtime")) {
                    PackageInfoWrapper basePackageInfo = this.updateManagerRef.get().getBasePackage();
                    dioFile = new DioFile(basePackageInfo.getPackagePath(), "wxs-runtime.js");
                } else if (TextUtils.equals(scriptType, "wxs_app")) {
                    dioFile = new DioFile(packageInfo.getPackagePath(), "app-wxs.js");
                }
                // A type with no matching branch, or a file that does not exist, is skipped
                // without logging.
                if (dioFile != null && dioFile.exists()) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    byte[] scriptBytes = DioFileReader.readBytes(dioFile);
                    String sourceName = null;
                    if (!"unknown".equals(packageName)) {
                        sourceName = packageName;
                    }
                    this.blinkManagerRef.get().evaluateScript(new String(scriptBytes), sourceName);
                }
            }
        } catch (Throwable throwable) {
            // Only the message is logged, not the stack. This also catches a failed package
            // lookup, so nothing propagates to the renderer.
            ReporterLogger.logError(TAG, null, "onLoadScript error", throwable.getMessage());
        }
    }
}
