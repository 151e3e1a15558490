/*
 * A React Native bridge module, exposed as "QCSHornUtil", that answers integer config lookups from
 * the app's HornConfig. A callback method and a blocking synchronous method both resolve values
 * through one shared mapping from key names to config fields. When no key matches, they fall back
 * to the caller's default.
 */
package com.sankuai.rn.qcsc.base.utils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.config.ConfigManager;
import com.meituan.android.qcsc.business.model.config.HornConfig;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import javax.annotation.Nonnull;

public class QCSHornUtilModule extends QcscReactContextBaseJavaModule {

    public QCSHornUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QCSHornUtil";
    }

    @ReactMethod
    public void registerConfigKey(String key, int defaultValue, Callback callback) {
        QcscTracer.trace(getName() + ".registerConfigKey");
        // The callback is invoked once, within the bridge call itself, with the resolved integer.
        callback.invoke(getConfigResult(key, defaultValue));
    }

    /**
     * Because it is blocking and synchronous, JavaScript gets the int directly as the return value
     * instead of through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getHornConfigSync(String key, int defaultValue) {
        QcscTracer.trace(getName() + ".getHornConfigSync");
        return getConfigResult(key, defaultValue);
    }

    /**
     * Keys are matched exactly, and unknown or null keys return defaultValue. The config is
     * fetched from ConfigManager on every lookup, not cached.
     */
    private int getConfigResult(String key, int defaultValue) {
        int res = defaultValue;
        if ("locationFollowDistance".equals(key)) {
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).locationFollowDistance;
        } else if ("followDistanceBackgroundGPSThreshold".equals(key)) {
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).followDistanceBackgroundGpsThreshold;
        } else if ("locationFollowTime".equals(key)) {
            // this key always answers with the default value
        } else if ("closeMapCenterDefault".equals(key)) {
            // Boolean flags are encoded as 1 or 0, so a true closeMapCenterDefault returns 1
            // whatever defaultValue is.
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).closeMapCenterDefault ? 1 : 0;
        } else if ("fromCarTypeGetCityInfo".equals(key)) {
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).fromCarTypeGetCityInfo ? 1 : 0;
        } else if ("safeAssistantCanReqV2".equals(key)) {
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).safeAssistantCanReqV2 ? 1 : 0;
        } else if ("followRetryInterval".equals(key)) {
            res = ((HornConfig) ConfigManager.getInstance().getConfig()).followRetryInterval;
        }
        return res;
    }
}
