/*
 * Gives one shared, lazily created manager for LocationConfig through BaseQcscConfigManager. It
 * names LocationConfig as the config type and builds the default from fixed values on every
 * getDefaultConfig call.
 */
package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonConfigManager extends BaseQcscConfigManager<LocationConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes sure that happens once.
     */
    private static class CommonConfigManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        //单例模式
        static CommonConfigManager INSTANCE = new CommonConfigManager();

        static CommonConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static CommonConfigManager getInstance(){
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch supplies the
        // result and the holder is not touched; the same guard opens the two methods below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10125315)) {
            return (CommonConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10125315);
        } else {
            return CommonConfigManagerHolder.getInstance();
        }
    }

    @Override
    public Class<LocationConfig> getConfigClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10916971)) {
            return (Class<LocationConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10916971);
        } else {
            return LocationConfig.class;
        }
    }

    @Override
    public LocationConfig getDefaultConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11786952)) {
            return (LocationConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11786952);
        } else {
            // A new object per call, so a caller that edits the returned default does not change
            // what the next call returns.
            LocationConfig locationConfig = new LocationConfig();
            // Each field below is set explicitly, so the default does not depend on how
            // LocationConfig itself initializes these fields.
            locationConfig.followDistance = 20;
            locationConfig.followDistanceBackgroundGpsThreshold = 1000;
            locationConfig.closeMapCenterDefault = false;
            locationConfig.fromCarTypeGetCityInfo = true;
            locationConfig.safeAssistantCanReqV2 = false;
            locationConfig.followRetryInterval = 1000;
            locationConfig.goToPresubmitChannelUseMrn = true;
            locationConfig.getCityIdFromNew = false;
            locationConfig.mainPagePreloadStrategy = 0;
            locationConfig.maxRecordsCount = 8;
            locationConfig.minProbability = 0.05f;
            locationConfig.dispatchOpenTimeOptimize = false;
            locationConfig.androidBatteryRate = -1.0;
            locationConfig.androidEnableBatteryExceptionMonitor = false;

            return locationConfig;
        }
    }
}
