/*
 * Withdraws MRN bundles on instruction from remote configuration. listenForRevoke registers a Horn
 * callback for one key, parses each JSON payload with the shared Gson into Config, and revokes
 * every listed bundle whose appVersions contains the running app's version. A revoke needs
 * BundleManager to know the exact name and version. It destroys the instance registered under that
 * bundle name, deferring this while the instance is in use, and then removes the bundle record,
 * first moving the package file when isDelete is set.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.engine.BundleInfo;
import com.meituan.android.mrn.engine.BundleManager;
import com.meituan.android.mrn.engine.InstanceState;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public final class RevokeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared parser for the revoke payload, reached through getGson.
     */
    public static Gson gson = new Gson();

    /*package*/
    @Keep
    static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Config.Bundle> bundles;

        public Config() {}

        @Keep
        static class Bundle {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String name;
            public String version;
            /**
             * Exact app version strings the revoke applies to; a bundle without them is never
             * revoked.
             */
            public List<String> appVersions;

            public Bundle() {}
        }
    }

    public static Gson getGson() {
        return RevokeUtil.gson;
    }

    /**
     * 监听hornKey(mrn_package_revoke_android)，动态撤回业务包
     */
    public static void listenForRevoke(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287");
            return;
        }
        // With no context nothing is registered, so later config changes are never seen.
        if (context == null) {
            return;
        }
        // Horn is initialised before the callback is registered on it.
        Horn.init(context);
        Horn.register("mrn_package_revoke_android", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public final void onChanged(boolean exists, String result) {
                if (PatchProxy.isSupport(new Object[] { exists ? (byte)1 : (byte)0, result }, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { exists ? (byte)1 : (byte)0, result }, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de");
                    return;
                }
                // A key that does not exist, or an empty payload, leaves installed bundles alone.
                if (!exists) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.log("[RevokeUtil@onChanged]", "MRNRevoke:result:" + result);
                    try {
                        // Malformed JSON or a failure while revoking throws into the catch below,
                        // which reports it and skips any bundles not yet handled.
                        Config config = RevokeUtil.getGson().fromJson(result, Config.class);
                        if (config != null && config.bundles != null && config.bundles.size() > 0) {
                            for (Config.Bundle bundle : config.bundles) {
                                if (bundle != null) {
                                    List<String> versions = bundle.appVersions;
                                    if (versions != null && versions.size() > 0) {
                                        String app = "";
                                        // The app version is empty when MRNConfig or its version
                                        // is unavailable, and then no bundle matches.
                                        if (MRNConfig.getInstance() != null && !TextUtils.isEmpty(MRNConfig.getInstance().getAppVersion())) {
                                            app = MRNConfig.getInstance().getAppVersion();
                                        }
                                        // 只撤回当前App版本命中的业务包
                                        if (!TextUtils.isEmpty(app) && versions.contains(app)) {
                                            // Matching is by exact string, so app "10.5.2" matches
                                            // ["10.5.2"] but not ["10.5"].
                                            revokeBundle(context, bundle.name, bundle.version);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Throwable e) {
						ErrorReporter.report("[RevokeUtil@onChanged]", e);
                    }
                }
            }
        });
    }

    /**
     * 对指定bundle name及version对应的业务包进行撤回操作
     */
    public static void revokeBundle(final Context context, final String bundleName, final String bundleVersion) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7");
            return;
        }
        // Passes false, so the package file is not moved and only the bundle record is removed.
        revokeBundleAndDelete(context, bundleName, bundleVersion, false);
    }

    /**
     * 对指定bundle name及version对应的业务包进行撤回操作，isDelete为true时先移走其包文件
     */
    public static void revokeBundleAndDelete(final Context context, final String bundleName, final String bundleVersion, final boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{context, bundleName, bundleVersion, isDelete ? (byte)1 : (byte)0}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, bundleVersion, isDelete ? (byte)1 : (byte)0}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4");
            return;
        }
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        LogUtil.log("[RevokeUtil@revokeBundle]", "bundleName:" + bundleName + " bundleVersion:" + bundleVersion);
        final BundleManager bundleManager = BundleManager.getInstance(context.getApplicationContext());
        // Nothing happens, and nothing is retried, unless BundleManager knows this exact name and
        // version.
        if (bundleManager != null && bundleManager.getBundleInfo(bundleName, bundleVersion) != null) {
            // The instance is looked up by bundle name alone, so whichever instance is registered
            // under that name is destroyed.
            final MRNInstance mrnInstance = MRNInstanceManager.getInstance().get(bundleName);
            if (mrnInstance != null) {
                LogUtil.log("[RevokeUtil@revokeBundle]", "mrnInstance存在");
                // 实例正在使用时，等其销毁后再撤回
                if (mrnInstance.state == InstanceState.USED) {
                    // Assigning the field replaces any callback already set there. Removal is
                    // deferred to this callback, which runs when the instance is destroyed, so a
                    // bundle still in use keeps its record until then.
                    mrnInstance.destroyCallback = new MRNInstance.DestroyCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onDestroy() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1");
                                return;
                            }
                            if (mrnInstance != null) {
                                mrnInstance.destroy();
                                deleteBundle(bundleManager, bundleName, bundleVersion, isDelete);
                            }
                        }
                    };
                    return;
                }
                // An instance not in use is destroyed before its bundle record is removed.
                mrnInstance.destroy();
                removeBundle(bundleManager, bundleName, bundleVersion, isDelete);
            }
            else {
                LogUtil.log("[RevokeUtil@revokeBundle]", "mrnInstance不存在");
                removeBundle(bundleManager, bundleName, bundleVersion, isDelete);
            }
        }
    }

    /**
     * Public entry to removeBundle, used by the deferred destroy callback.
     */
    public static void deleteBundle(final BundleManager bundleManager, final String bundleName, final String bundleVersion, final boolean isDelete) {
        removeBundle(bundleManager, bundleName, bundleVersion, isDelete);
    }

    private static void removeBundle(final BundleManager bundleManager, final String bundleName, final String bundleVersion, final boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{bundleManager, bundleName, bundleVersion, isDelete ? (byte)1 : (byte)0}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleManager, bundleName, bundleVersion, isDelete ? (byte)1 : (byte)0}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73");
            return;
        }
        if (bundleManager == null) {
            return;
        }
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        // The record is fetched again because a deferred call may run after it is already gone, in
        // which case nothing is done.
        final BundleInfo bundleInfo = bundleManager.getBundleInfo(bundleName, bundleVersion);
        if (bundleInfo != null) {
            if (isDelete) {
                try {
                    // The file at the record's path is moved to the location getBundleFile
                    // returns. renameTo reports failure as false rather than throwing, and the
                    // record is removed whatever the result.
                    new File(bundleInfo.path).renameTo(bundleManager.getBundleFile(bundleName, bundleVersion));
                }
                catch (Throwable e) {
                    FLog.e("RevokeUtil@deleteBundle", "bundleName_" + bundleVersion, e);
                }
            }
            bundleManager.remove(bundleInfo);
        }
    }
}
