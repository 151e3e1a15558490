/*
 * Wires the MSI runtime into the host app during initialization. init first gives MsiContext an
 * app-info provider, then sets up networking, city info, location loading and personalization
 * settings, starts report configuration, bridges KNB publish events into MsiEventManager, and
 * turns on debug for one channel, logging the elapsed milliseconds at the end. The providers are
 * anonymous objects that read their sources each time they are asked, so values such as the
 * channel or the user reflect state at query time, not at init. initNetwork builds one
 * SharkMonitorStats and shares it between NetworkUtils and the network config through
 * NetworkStatsDelegate.
 */
package com.meituan.msi.init;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.common.util.net.UuidProvider;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.android.singleton.UuidProviderSingleton;
import com.meituan.msi.MsiContext;
import com.meituan.msi.event.MsiEventManager;
import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.location.LocationLoaderFactory;
import com.meituan.msi.location.MSILocationLoader;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.impl.ReportConfigManager;
import com.meituan.msi.provider.AppInfoProvider;
import com.meituan.msi.provider.LocationProvider;
import com.meituan.msi.util.NetworkUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class MSIAsyncInitModule implements MsiModuleInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void init(Context context) {
        MsiLog.log("msi_init start ");
        long start = System.currentTimeMillis();
        // The provider answers app identity queries on demand; the channel and uuid come from
        // BaseConfig fields read on every call, not copied here.
        MsiContext.init(context, new AppInfoProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final String getChannel() {
                return BaseConfig.channel;
            }

            @Override
            public final String getUuid() {
                // Falls back to the UuidProvider singleton only when BaseConfig.uuid is null or
                // empty; if that singleton is also absent, the empty or null BaseConfig value is
                // returned as it is.
                if (TextUtils.isEmpty(BaseConfig.uuid)) {
                    UuidProvider netWorkManager = UuidProviderSingleton.getInstance();
                    if (netWorkManager != null) {
                        return netWorkManager.getUuid();
                    }
                }
                return BaseConfig.uuid;
            }

            @Override
            public final String getUserId() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bbd057988c52301a78fcd671cdaf18e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bbd057988c52301a78fcd671cdaf18e");
                }
                // No logged-in user yields an empty string rather than null; otherwise the id is
                // turned into its string form by concatenation, so an id of 42 becomes "42".
                User user = UserCenter.getInstance(context).getUser();
                if (user != null) {
                    return user.id + "";
                }
                return "";
            }

            @Override
            public final String getAppId() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bceba842908ee96fb0edeeda1994181", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bceba842908ee96fb0edeeda1994181");
                }
                // A fixed identifier is returned; no lookup is made.
                return "10120";
            }

            @Override
            public final String getAppName() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6308f798e5d3e6605a30b8830bc87876", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6308f798e5d3e6605a30b8830bc87876");
                }
                return "group";
            }
        });
        initNetwork();
        MsiContext.setCityInfoProvider(new com.meituan.msi.cityinfo.CityInfoProvider());
        MsiContext.setLocationLoaderFactory(new LocationLoaderFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Nullable
            public final LocationLoader create(Activity activity, @NonNull LocationProvider locationProvider) {
                Object[] objArr = {activity, locationProvider};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72d2e5d98f3ffdf8c9a9587ec1309f7b", 4611686018427387904L)) {
                    return (LocationLoader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72d2e5d98f3ffdf8c9a9587ec1309f7b");
                }
                MSILocationLoader locationLoader = new MSILocationLoader();
                locationLoader.init(activity, locationProvider);
                return locationLoader;
            }
        });
        MsiContext.setPersonalizationProvider(new com.meituan.msi.api.setting.PersonalizationProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final com.meituan.msi.api.setting.PersonalizationSetting getPersonalizationSetting() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e57dabfec94ad30014bb0bd2f2449b15", 4611686018427387904L)) {
                    return (com.meituan.msi.api.setting.PersonalizationSetting) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e57dabfec94ad30014bb0bd2f2449b15");
                }
                // Settings come from the JSON string stored under "mtPtLawSettings" in the
                // "mtplatform_group" CIP storage. Null is returned when the storage is missing,
                // the string is empty, or parsing throws JSONException. A key absent from the JSON
                // counts as true, so {"adSwitch":false} gives content on and ads off.
                try {
                    CipStorage storage = CipStorage.getInstance(ContextSingleton.context, "mtplatform_group");
                    if (storage == null) {
                        return null;
                    }
                    String settings = storage.getString("mtPtLawSettings", "");
                    if (TextUtils.isEmpty(settings)) {
                        return null;
                    }
                    JSONObject jSONObject = new JSONObject(settings);
                    return new com.meituan.msi.api.setting.PersonalizationSetting(jSONObject.optBoolean("contentSwitch", true), jSONObject.optBoolean("adSwitch", true));
                } catch (JSONException e) {
                    MsiLog.log("MSIPersonalizationInfo: " + e.getMessage());
                    return null;
                }
            }
        });
        ReportConfigManager.init();
        MsiContext.setConfigValue(10);
        // Register the KNB publish callback once and add it to the MSI event listeners
        com.meituan.android.msi.knb.event.KnbEventBridge eventBridge = com.meituan.android.msi.knb.event.KnbEventBridge.getInstance();
        // The registered flag is set before the callback is created, so a later init call skips
        // the whole block and no second PublishCallback is registered with PublishCenter.
        if (!eventBridge.registered) {
            eventBridge.registered = true;
            eventBridge.publishCallback = eventBridge.new PublishCallback();
            PublishCenter.getInstance().registerCallback(eventBridge.publishCallback);
            MsiEventManager eventManager = MsiEventManager.getInstance();
            com.meituan.android.msi.knb.event.KnbEventBridge.PublishCallback publishCallback = eventBridge.publishCallback;
            Object[] objArr = {publishCallback};
            ChangeQuickRedirect changeQuickRedirect2 = MsiEventManager.changeQuickRedirect;
            // Adding to MsiEventManager goes through that class's patch hook first; without a
            // patch the callback is added only when the listener list does not already contain it,
            // keeping the list free of duplicates.
            if (PatchProxy.isSupport(objArr, eventManager, changeQuickRedirect2, false, "accabb3eeb0723b5c525d1499a4bac30", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, eventManager, changeQuickRedirect2, false, "accabb3eeb0723b5c525d1499a4bac30");
            } else if (!eventManager.listeners.contains(publishCallback)) {
                eventManager.listeners.add(publishCallback);
            }
        }
        // Debug mode is switched on only for the channel named here; other channels leave the
        // MsiContext debug setting untouched.
        if ("meituaninternaltest".equals(BaseConfig.channel)) {
            MsiContext.setDebug(true);
        }
        MsiLog.log("msi_init cost: " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * The same SharkMonitorStats instance is registered with NetworkUtils and wrapped by
     * NetworkStatsDelegate as the config's metrics provider, so both consumers read one metrics
     * source; the "defaultnvnetwork" call factory is shared in the same way.
     */
    private void initNetwork() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78b710aaaf4fec2bc0342621a3257581", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78b710aaaf4fec2bc0342621a3257581");
            return;
        }
        com.sankuai.meituan.retrofit2.raw.RawCall.Factory defaultnvnetwork = RawCallFactorySingleton.getInstance("defaultnvnetwork");
        SharkMonitorStats sharkMonitorStats = new SharkMonitorStats(this);
        NetworkUtils.register(defaultnvnetwork, sharkMonitorStats);
        com.sankuai.meituan.kernel.net.msi.config.NetworkConfigManager configManager = com.sankuai.meituan.kernel.net.msi.config.NetworkConfigManager.getInstance();
        com.sankuai.meituan.kernel.net.msi.config.NetworkConfig.Builder builder = new com.sankuai.meituan.kernel.net.msi.config.NetworkConfig.Builder();
        builder.callFactory = defaultnvnetwork;
        builder.metricsProvider = new NetworkStatsDelegate(this, sharkMonitorStats);
        // The builder's fields are set directly before build(), so the config carries the shared
        // call factory and metrics provider.
        configManager.setConfig(builder.build());
    }
}
