/*
 * Lets JavaScript read the app environment and a few configuration values synchronously through
 * the native module "QcscEnvConfig". getConstants publishes the ordinal of each Environment value
 * under a string key, and getEnvironment returns the current environment's ordinal. JS can
 * therefore compare the two instead of hard-coding numbers. The other methods return the OS
 * version, the minimum MRN version from the package config, a stored shared value looked up by
 * key, and a fixed string, each writing a trace first.
 */
package com.sankuai.rn.qcsc.base.config;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.basesdk.env.Environment;
import com.meituan.android.qcsc.business.common.QcscBusinessConfigManager;
import com.meituan.android.qcsc.util.QcscMetricSystemInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@Keep
public class QcscEnvConfigJavaModule extends QcscReactContextBaseJavaModule {

    /**
     * These strings are only the constant keys; the values stored under them are Environment
     * ordinals.
     */
    public static final String DEV = "DEV";
    public static final String TEST = "TEST";
    public static final String STAGE = "STAGE";
    public static final String RELEASE = "RELEASE";
    // Robust hot-fix hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscEnvConfigJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Runs without a patch check. Ordinals follow the declaration order of Environment, so the
     * numbers here and in getEnvironment shift together if that order changes. JS that compares
     * against these constants stays correct; JS that hard-codes the numbers does not.
     */
    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put(DEV, Environment.DEV.ordinal());
        constants.put(TEST, Environment.TEST.ordinal());
        constants.put(STAGE, Environment.STAGE.ordinal());
        constants.put(RELEASE, Environment.RELEASE.ordinal());
        return constants;
    }

    /**
     * Blocking synchronous, so the JS call waits for this value directly instead of receiving a
     * Promise. The result is the ordinal of EnvManager's current environment, which equals one of
     * the exported constant values.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getEnvironment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcscEnvConfigJavaModule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "17256249d68e73b5b0f52071674d9ff3",
                4611686018427387904L)) {
            // The patch's result is cast to Integer and unboxed to int, so a patch must return a
            // non-null Integer.
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "17256249d68e73b5b0f52071674d9ff3");
        }
        QcscTracer.trace(getName() + ".getEnvironment");
        return EnvManager.get().ordinal();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOSVersion() {
        QcscTracer.trace(getName() + ".getOSVersion");
        return QcscMetricSystemInfoUtil.getOSVersion();
    }

    /**
     * Returns the configured minimum version, or an empty string when the package config is
     * missing or its version is empty, so JS never receives null. getPackageConfig() is called
     * again for each check and for the return.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getMRNMinVersion() {
        QcscTracer.trace(getName() + ".getMRNMinVersion");
        if (QcscBusinessConfigManager.get().getPackageConfig() != null
                && !TextUtils.isEmpty(QcscBusinessConfigManager.get().getPackageConfig().getMrnMinVersion())) {
            return QcscBusinessConfigManager.get().getPackageConfig().getMrnMinVersion();
        }
        return "";
    }

    /**
     * Reads the value stored under key through StorageUtil, using the application context, and
     * returns it to JS unchanged.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStorage(String key) {
        Object[] args = {key};
        ChangeQuickRedirect changeQuickRedirect = QcscEnvConfigJavaModule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a23ff708ae05c396f26c91681d4a6385",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a23ff708ae05c396f26c91681d4a6385");
        }
        QcscTracer.trace(getName() + ".getStorage");
        return StorageUtil.getSharedValue(getReactApplicationContext(), key);
    }

    /**
     * Returns an empty string unless an installed patch supplies another value.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String loginNotificationName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcscEnvConfigJavaModule.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9c88cc85b1426f437d616835377146fb",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9c88cc85b1426f437d616835377146fb");
        }
        QcscTracer.trace(getName() + ".loginNotificationName");
        return "";
    }

    /**
     * JS reaches this module through NativeModules by this name. Unlike the patched methods, this
     * one has no patch check.
     */
    @Override
    public String getName() {
        return "QcscEnvConfig";
    }
}
