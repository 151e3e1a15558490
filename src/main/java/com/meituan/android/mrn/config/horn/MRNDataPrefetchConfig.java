/*
 * Holds prefetch and execution switches that arrive as one JSON payload. The payload comes from a
 * remote config whose key is a fixed prefix plus the app name. The shared instance first fills
 * config from the cached payload, then registers a callback that replaces config as a whole on
 * each non-empty update. Each getter reads config when it is called and uses a fixed default while
 * config is null. Bundle lists act as blacklists or whitelists, and some of them accept a wildcard
 * entry. Most methods first let PatchProxy dispatch to a patch and skip their own body.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.container.MrnUriUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class MRNDataPrefetchConfig {
    public static final String HORN_KEY_PREFIX = "mrn_data_prefetch_config_android_";
    public static final String TAG = "MRNDataPrefetchConfig";
    /**
     * Created when the class initializes, so the constructor's cache read and registration run on
     * first use of the class.
     */
    public static MRNDataPrefetchConfig instance = new MRNDataPrefetchConfig();

    /**
     * Stays null until a payload parses. Each later successful parse swaps in a new object, and a
     * failed parse keeps the old one.
     */
    public ConfigData config;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNDataPrefetchConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8931049)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8931049);
            return;
        }
        // For an app named group, the key is mrn_data_prefetch_config_android_group.
        String hornKey = HORN_KEY_PREFIX + AppInfo.getInstance().getAppName();
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String value) {
                if (b && !TextUtils.isEmpty(value)) {
                    try {
                        // Gson builds ConfigData through its no-argument constructor, so the
                        // defaults set there remain for any field that the JSON leaves out.
                        MRNDataPrefetchConfig.this.config = JsonUtils.getGson().fromJson(value, ConfigData.class);
                    } catch (Throwable e) {
                        // Parse errors are logged, and the previous config stays in place.
                        FLog.v(TAG, String.format("Failed to parse horn data with key %s", HORN_KEY_PREFIX), e);
                    }
                }
            }
        };
        try {
            // Runs the cached payload through the same callback with the flag set, so config is
            // ready before registration. A failure here is logged and leaves config null.
            callback.onChanged(true, Horn.accessCache(hornKey));
        } catch (Throwable e) {
            FLog.v(TAG, String.format("Horn access %s failed", HORN_KEY_PREFIX), e);
        }
        // Registered only after the cached payload has been applied, so later updates overwrite
        // it.
        Horn.register(hornKey, callback);
    }

    @Keep
    public static class ConfigData {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These defaults apply only once a payload has been parsed; while config is null, the
         * getters use their own fallbacks. For two switches the results differ: with no payload,
         * isMetricDimensionRenameEnabled and isPrefetchDebugIterativeEnabled return false, but a
         * payload that lacks those keys makes both return true.
         */
        public ConfigData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12772006)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12772006);
                return;
            }
            enableImagePrefetch = true;
            enableHandlerJSExecute = true;
            enableHandlerMSIExecute = true;
            enableGCCallMRNPrefetch = true;
            rollbackMRNBridgeCallGC = false;
            enableFixDouble2Long = false;
            enablePrefetchOnRoute = false;
            forceUpdateTopActivity = false;
            enableMetricDimensionRename = true;
            enablePrefetchDebugIterative = true;
        }

        public boolean enableImagePrefetch;
        /**
         * Names of bundles that are denied image prefetch; null means there is no blacklist.
         */
        public List<String> imageBlackBundleList;

        public boolean enableHandlerJSExecute;
        public boolean enableHandlerMSIExecute;

        public boolean enableGCCallMRNPrefetch;
        /**
         * Whitelists read by isTaskQueueOptEnabled, isEnableChangeParamType and
         * isEnableExecuteJSForBinary, each of which accepts __ALL__ as a wildcard.
         */
        public List<String> enableTaskQueueOptList;
        public List<String> enableChangeParamTypeList;
        public List<String> enableExecuteJSForBinaryList;

        /**
         * Read by shouldPrefetchBundleData, where an _ALL_ entry blocks every bundle.
         */
        public List<String> dataPrefetchBlackBundleList;
        /**
         * Not set in the constructor, so it is 0 unless the payload gives it;
         * getDataPrefetchSampleRate turns 0 or any negative value into 10.
         */
        public int dataPrefetchSampleRate;

        public boolean rollbackMRNBridgeCallGC;
        public boolean fallbackGCVersionAPI;
        public boolean enableFixDouble2Long;
        public boolean enablePrefetchOnRoute;
        public boolean forceUpdateTopActivity;
        public boolean enableMetricDimensionRename;
        public boolean enablePrefetchDebugIterative;
        public boolean rollbackMsiApiGetActivity;
    }

    /**
     * A null config allows prefetch and a disabled switch denies it; otherwise a bundle is denied
     * only if the blacklist names it. Example: with blacklist [a], bundle a gives false, bundle b
     * gives true, and an empty name skips the list and gives true.
     */
    public boolean isImagePrefetchAllowed(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 14776595)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 14776595);
        }
        boolean allowed = true;
        if (config != null) {
            allowed = config.enableImagePrefetch;
            if (allowed && config.imageBlackBundleList != null && !TextUtils.isEmpty(bundleName)) {
                List<String> blackList = config.imageBlackBundleList;
                allowed = blackList == null || !blackList.contains(bundleName);
            }
        }
        return allowed;
    }

    /**
     * Returns true when there is no payload, and so do the MSI and GC switches below.
     */
    public boolean isHandlerJSExecuteEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2345717)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2345717);
        }
        if (config != null) {
            return config.enableHandlerJSExecute;
        }
        return true;
    }

    public boolean isHandlerMSIExecuteEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6731589)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6731589);
        }
        if (config != null) {
            return config.enableHandlerMSIExecute;
        }
        return true;
    }

    public boolean isGCCallMRNPrefetchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3808548)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3808548);
        }
        if (config != null) {
            return config.enableGCCallMRNPrefetch;
        }
        return true;
    }

    /**
     * The __ALL__ wildcard is checked first, so it enables even an empty bundle name. Otherwise an
     * exact match is needed, and a null config or null list gives false.
     */
    public boolean isEnableExecuteJSForBinary(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 8577046)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 8577046);
        }
        if (config != null && config.enableExecuteJSForBinaryList != null) {
            if (config.enableExecuteJSForBinaryList.contains("__ALL__")) {
                return true;
            }
            if (!TextUtils.isEmpty(bundleName)) {
                return config.enableExecuteJSForBinaryList.contains(bundleName);
            }
        }
        return false;
    }

    /**
     * Decides from the blacklist and from the JSON files in the bundle directory whether bundle
     * data may be prefetched; a null bundle always gives false.
     */
    public boolean shouldPrefetchBundleData(final MRNBundle bundle, final String moduleName) {
        if (PatchProxy.isSupport(new Object[]{bundle, moduleName}, this, changeQuickRedirect, 9905826)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundle, moduleName}, this, changeQuickRedirect, 9905826);
        }
        if (bundle == null) {
            return false;
        }
        // A missing config or list counts as an empty blacklist. The wildcard checked next is
        // _ALL_ with single underscores, unlike the __ALL__ used by the whitelists.
        List<String> dataPrefetchBlackBundleList = (config != null && config.dataPrefetchBlackBundleList != null)
                ? config.dataPrefetchBlackBundleList : Collections.EMPTY_LIST;

        // 全部
        if (dataPrefetchBlackBundleList.contains("_ALL_")) {
            return false;
        }

        // An empty bundle name cannot match an entry here, so it goes on to the file scan.
        if (!TextUtils.isEmpty(bundle.name) && dataPrefetchBlackBundleList.contains(bundle.name)) {
            return false;
        }

        // A .json file whose name starts with mrn_prefetch_ marks prefetch data, and one that
        // starts with pn_ marks page data.
        final DioFile bundleDir = new DioFile(bundle.getBundlePath());
        boolean hasPrefetchData = false;
        boolean hasPageData = false;

        long t = System.currentTimeMillis();
        for (DioFile e : bundleDir.listFiles()) {
            if (e.isFile() && e.getName().endsWith(".json")) {
                if (e.getName().startsWith("mrn_prefetch_")) {
                    hasPrefetchData = true;
                }
                if (e.getName().startsWith("pn_") ) {
                    hasPageData = true;
                }
                // Stops as soon as both kinds have been seen, because later files cannot change
                // the outcome.
                if (hasPrefetchData && hasPageData) {
                    break;
                }
            }
        }
        // Logs how many milliseconds the directory scan took.
        FLog.J("MRNPrefetch", "遍历dio耗时" + (System.currentTimeMillis() - t));

        // With no mrn_prefetch_ file the result is false. With prefetch files but no pn_ file it
        // is true, whatever the module. With both, the bundle must be standard and its name must
        // match moduleName. Example: mrn_prefetch_a.json and pn_home.json in a non-standard bundle
        // give false.
        if (!hasPrefetchData) {
            return false;
        }
        if (!hasPageData) {
            return true;
        }
        if (!bundle.isStandard) {
            return false;
        }

        if (!MrnUriUtils.matchModule(bundle.name, moduleName)) {
            return false;
        }

        return true;
    }

    /**
     * Has no PatchProxy check. A rate of 25 is returned as it is, while a null config, 0 or -5 all
     * give 10.
     */
    public int getDataPrefetchSampleRate() {
        if (config != null && config.dataPrefetchSampleRate > 0) {
            return config.dataPrefetchSampleRate;
        }

        return 10;
    }

    /**
     * Unlike the other two whitelist checks, an empty bundle name returns false here before the
     * __ALL__ wildcard is even looked at.
     */
    public boolean isTaskQueueOptEnabled(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 11014969)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 11014969);
        }
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }

        if (config != null && config.enableTaskQueueOptList != null) {
            if (config.enableTaskQueueOptList.contains("__ALL__")) {
                return true;
            }
            return config.enableTaskQueueOptList.contains(bundleName);
        }
        return false;
    }

    /**
     * Same order as isEnableExecuteJSForBinary: the wildcard is checked first, then an exact match
     * of a non-empty name.
     */
    public boolean isEnableChangeParamType(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 15462864)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 15462864);
        }
        if (config != null && config.enableChangeParamTypeList != null) {
            if (config.enableChangeParamTypeList.contains("__ALL__")) {
                return true;
            }
            if (!TextUtils.isEmpty(bundleName)) {
                return config.enableChangeParamTypeList.contains(bundleName);
            }
        }
        return false;
    }

    /**
     * This getter and every boolean getter below it return false while config is null.
     */
    public boolean shouldFallbackGCVersionAPI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6565667)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6565667);
        }
        return config != null && config.fallbackGCVersionAPI;
    }

    public boolean isRollbackMRNBridgeCallGC() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3095724)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3095724);
        }
        if (config == null) {
            return false;
        }
        return config.rollbackMRNBridgeCallGC;
    }

    public boolean isFixDouble2LongEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1225740)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1225740);
        }
        return config != null && config.enableFixDouble2Long;
    }

    /**
     * Has no PatchProxy check, unlike the getters around it.
     */
    public boolean isForceUpdateTopActivity() {
        return config != null && config.forceUpdateTopActivity;
    }

    public boolean isMetricDimensionRenameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14784293)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14784293);
        }
        return config != null && config.enableMetricDimensionRename;
    }

    public boolean isPrefetchDebugIterativeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6122666)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6122666);
        }
        return config != null && config.enablePrefetchDebugIterative;
    }

    public void placeholder() {
    }

    public boolean isEnablePrefetchOnRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5739599)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5739599);
        }
        return config != null && config.enablePrefetchOnRoute;
    }

    public boolean isRollbackMsiApiGetActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11147056)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11147056);
        }
        if (config == null) {
            return false;
        }
        return config.rollbackMsiApiGetActivity;
    }
}
