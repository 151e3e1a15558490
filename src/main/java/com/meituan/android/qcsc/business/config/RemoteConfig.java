/*
 * Holds the process-wide SystemSetting for the current city. It starts from hard-coded defaults
 * and swaps in a per-city copy that is read from, or written to, the CoreStorage file named by
 * CITY_CONFIG_SP as JSON. init stores the application context that every later cache read and
 * write uses, and it can load a city's cached setting at once. Server results enter through
 * setSettingIfChanged or updateSetting, which write the cache and replace setting. While setting
 * is still the default object, getSetting falls back to the cache of the submit-order city. The
 * dirty flag, reset only by clearDirty, lets setSettingIfChanged skip rewriting the cache for the
 * same city.
 */
package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.config.OpenLimitConfig;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.model.config.SystemSetting;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.qcsc.business.util.PrefKeys;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class RemoteConfig {
    /**
     * Name of the storage file that holds one JSON entry per city, keyed by toCacheKey.
     */
    private static final String CITY_CONFIG_SP = "qcsc_business_city_config";

    /**
     * Application context set by init. The cache methods pass it to CoreStorage, so they rely on
     * init having run first.
     */
    public Context context;

    /**
     * Becomes true once a setting is written to the cache. While it is true, setSettingIfChanged
     * writes again only if the incoming city differs from setting.cityId. Only clearDirty sets it
     * back to false.
     */
    public boolean dirty;
    /** The car type tabs of the all-car list's header (off unless turned on). */
    public AllCarTabConfig allCarTabConfig = new AllCarTabConfig();

    /**
     * Current setting returned by getSetting. It starts as the same object as defaultSetting, and
     * getSetting uses that reference identity to tell whether a city setting has been loaded yet.
     */
    public SystemSetting setting;
    /**
     * Built once in the constructor and reused as the fallback whenever setSettingIfChanged gets a
     * null config or an empty city.
     */
    public SystemSetting defaultSetting;

    /**
     * When PatchProxy.isSupport accepts it, each guarded method returns the result of
     * PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazy-holder singleton: INSTANCE is created when ConfigHolder is first initialized, and JVM
     * class initialization makes that happen once even across threads.
     */
    public static class ConfigHolder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();

        public static ChangeQuickRedirect changeQuickRedirect;

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    public RemoteConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13274314)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13274314);
        } else {
            // Both fields point at one defaults object, so setting == defaultSetting holds until a
            // city setting replaces it.
            setting = defaultSetting = buildDefaultSetting();
        }
    }

    public static RemoteConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1931624)) {
            return (RemoteConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1931624);
        } else {
            return ConfigHolder.getInstance();
        }
    }

    /**
     * Creates a fresh SystemSetting with empty lists and fixed interval values. Callers of
     * getSetting therefore get non-null menuItems, dispatchFee, platformDispatch, reportSetting
     * and carOptionConf before any server or cached data exists.
     */
    public final SystemSetting buildDefaultSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9439565)) {
            return (SystemSetting) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9439565);
        } else {
            SystemSetting defaultSetting = new SystemSetting();

            defaultSetting.menuItems = new ArrayList<>();
            defaultSetting.dispatchFee = new OpenLimitConfig();
            defaultSetting.platformDispatch = new SystemSetting.LocationLimitConfig();
            defaultSetting.platformDispatch.limitY = 30;
            defaultSetting.platformDispatch.limitX = 20;
            defaultSetting.dailyOpen = 0;
            defaultSetting.bannerTimes = 1;
            defaultSetting.orderMsgOpen = 0;
            defaultSetting.uInviteDOpen = 0;
            defaultSetting.uInviteUOpen = 0;
            defaultSetting.platformDispatch = new SystemSetting.LocationLimitConfig();
            defaultSetting.platformDispatch.limitX = 60;
            defaultSetting.platformDispatch.limitY = 40;
            defaultSetting.orderStateInterval = 5;
            defaultSetting.tripStateInterval = 5;
            defaultSetting.navAndLocusInterval = 10;
            defaultSetting.locationReportInterval = 9;
            defaultSetting.orderBillInterval = 3;
            defaultSetting.nearbyDriverInterval = 3;
            SystemSetting.ReportSettingConfig reportSettingConfig = new SystemSetting.ReportSettingConfig();
            reportSettingConfig.defaultReportInterval = 9;
            reportSettingConfig.comingReportInterval = 3;
            defaultSetting.reportSetting = reportSettingConfig;
            defaultSetting.servicePhone = "12345678";
            defaultSetting.complainOpen = 0;
            defaultSetting.locationReportDelayInterval = 300;
            defaultSetting.cancelLocationReportDelayInterval = 30;
            defaultSetting.carOptionConf = new ArrayList<>();
            return defaultSetting;
        }
    }

    /**
     * A null or empty city id maps to the single shared "system_setting_default" entry. Any other
     * id gets its own key from PrefKeys.
     */
    public final String toCacheKey(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 152505)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 152505);
        } else {
            String key = TextUtils.isEmpty(cityId) ? "system_setting_default" : PrefKeys.SystemSettingKeys.systemSettingKey(cityId);
            return key;
        }
    }

    /**
     * Returns null when no entry exists or the stored string is empty. It also returns null when
     * reading or parsing throws; that error is logged and alarmed rather than rethrown. It is
     * synchronized with writeLocalSetting, so a read never interleaves with a write on this
     * instance.
     */
    public final synchronized SystemSetting getLocalSetting(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 10677105)) {
            return (SystemSetting) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 10677105);
        } else {
            SystemSetting config = null;
            try {
                String json = CoreStorage.getDefault(context, CITY_CONFIG_SP).getString(toCacheKey(cityId), null);
                if (!TextUtils.isEmpty(json)) {
                    config = JsonUtils.parseJson(SystemSetting.class, json);
                }
            } catch (Throwable e) {
                ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.config.RemoteConfig",
                        "com.meituan.android.qcsc.business.config.RemoteConfig.getLocalSetting(java.lang.String)");
                QcscLogger.getInstance().alarm("remote_config_singleton_gc", "read citySetting e:" + e);
            }
            return config;
        }
    }

    /**
     * Public entry to getLocalSetting. It only reads the cache and leaves setting unchanged.
     */
    public SystemSetting readLocalSetting(String cityId){
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 8603728)) {
            return (SystemSetting) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 8603728);
        } else {
            return getLocalSetting(cityId);
        }
    }

    /**
     * Any throwable from serialization or storage is logged and alarmed, so callers are not told
     * that a write failed.
     */
    public final synchronized void writeLocalSetting(String cityId, SystemSetting config) {
        if (PatchProxy.isSupport(new Object[]{cityId, config}, this, changeQuickRedirect, 12585461)) {
            PatchProxy.accessDispatch(new Object[]{cityId, config}, this, changeQuickRedirect, 12585461);
        } else {
            try {
                String json = JsonUtils.toJson(config);

                CoreStorage.getDefault(context, CITY_CONFIG_SP).putString(toCacheKey(cityId), json);
            } catch (Throwable e) {
                ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.config.RemoteConfig",
                        "com.meituan.android.qcsc.business.config.RemoteConfig.writeLocalSetting(java.lang.String,com.meituan.android.qcsc.business.model.config.SystemSetting)");
                QcscLogger.getInstance().alarm("remote_config_singleton_gc", "write citySetting e:" + e);
            }
        }
    }

    /**
     * If no cache entry exists, setting stays defaultSetting, so the cache is read again on every
     * later call until a setting is found or set.
     */
    public SystemSetting getSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11458159)) {
            return (SystemSetting) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11458159);
        } else {
            // 仍为默认配置时，尝试读取下单城市的本地缓存（未选下单城市时为默认城市）
            if (setting == defaultSetting) {
                loadCitySetting(CityHolder.getInstance().getSubmitOrderCityOrDefault().cityId);
            }
            return setting;
        }
    }

    /**
     * Keeps the application context, which lives as long as the process, rather than the one
     * passed in. An empty city id skips the load and leaves the defaults in place.
     */
    public void init(@NonNull Context context, String cityId){
        if (PatchProxy.isSupport(new Object[]{context, cityId}, this, changeQuickRedirect, 7976579)) {
            PatchProxy.accessDispatch(new Object[]{context, cityId}, this, changeQuickRedirect, 7976579);
        } else {
            this.context = context.getApplicationContext();
            if (!TextUtils.isEmpty(cityId)) {
                loadCitySetting(cityId);
            }
        }
    }

    /**
     * Replaces setting only when a cache entry parses. A missing or unreadable entry leaves
     * setting as it was; it is not reset to the defaults.
     */
    public final void loadCitySetting(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 12645802)) {
            PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 12645802);
        } else {
            SystemSetting config = getLocalSetting(cityId);
            if (config != null) {
                setting = config;
            }
        }
    }

    /**
     * 同一城市已写入过本地缓存时不再重复写入；配置或城市为空时回退到默认配置并尝试读取本地缓存
     */
    public void setSettingIfChanged(String cityId, SystemSetting config) {
        if (PatchProxy.isSupport(new Object[]{cityId, config}, this, changeQuickRedirect, 5231585)) {
            PatchProxy.accessDispatch(new Object[]{cityId, config}, this, changeQuickRedirect, 5231585);
        } else {
            if (config != null && !TextUtils.isEmpty(cityId)) {
                // Example: a write for city "1" sets dirty. A second call with "1" while
                // setting.cityId is "1" then skips the write. A call with "2" writes, as does any
                // call after clearDirty or while setting.cityId is null.
                if (!dirty || this.setting.cityId == null || !this.setting.cityId.equals(cityId)) {
                    dirty = true;
                    writeLocalSetting(cityId, config);
                }
                // The in-memory setting is replaced even when the write was skipped.
                setting = config;
            } else {
                setting = defaultSetting;
                // An empty string is not null, so cityId "" still loads, and toCacheKey maps it to
                // the shared default key.
                if (cityId != null) {
                    loadCitySetting(cityId);
                }
            }
        }
    }

    /**
     * 直接写入本地缓存并更新当前配置
     */
    public void updateSetting(String cityId, SystemSetting config) {
        if (PatchProxy.isSupport(new Object[]{cityId, config}, this, changeQuickRedirect, 16534934)) {
            PatchProxy.accessDispatch(new Object[]{cityId, config}, this, changeQuickRedirect, 16534934);
        } else {
            // Unlike setSettingIfChanged, this always writes and ignores dirty. A null config or
            // an empty city leaves both setting and the cache untouched.
            if (config != null && !TextUtils.isEmpty(cityId)) {
                dirty = true;
                writeLocalSetting(cityId, config);
                setting = config;
            }
        }
    }

    public void clearDirty() {
        // Lets the next setSettingIfChanged write the cache even for the same city.
        this.dirty = false;
    }

    /**
     * Takes a city's service config from the server as that city's setting.
     */
    public void setSettingIfChanged(String cityId, ServiceConfig config) {
        // Converts through SystemSetting.from, then applies the same write-skip and fallback rules
        // as the SystemSetting overload.
        setSettingIfChanged(cityId, SystemSetting.from(config));
    }

    public static class AllCarTabConfig {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
