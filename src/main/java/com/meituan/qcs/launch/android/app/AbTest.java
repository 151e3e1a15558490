/*
 * Reports the device's A/B test group for a city and keeps that report current as the located city
 * changes. initAbTest takes the located city (or a default), has reportAbTestGroup configure the
 * A/B library with that city id and send a "group" event, then subscribes to located-city updates.
 * Each later city repeats the same configure-then-report step through refreshAbTestGroup. Each
 * method except refreshAbTestGroup first asks PatchProxy whether to hand the call off and, if so,
 * skips its own body.
 */
package com.meituan.qcs.launch.android.app;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AppConfig;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AbTest {
    /**
     * In the TEST environment getBaseUrl passes this through ServerUtils.getRuleUrlSafety, while
     * ONLINE_BASE_URL is returned unchanged.
     */
    public static final String TEST_BASE_URL = "http://api.test.example/abtest";
    public static final String ONLINE_BASE_URL = "http://api.example/abtest";
    /**
     * Passed to every PatchProxy check in this class, together with a per-method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initAbTest() {
        ChangeQuickRedirect changeQuickRedirect = AbTest.changeQuickRedirect;
        // When PatchProxy reports support for this method id, accessDispatch takes the call and
        // the body below does not run.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5673491)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5673491);
            return;
        }
        CityHolder cityHolder = CityHolder.getInstance();
        CityInfo2 locationCityOrDefault = cityHolder.getLocationCityOrDefault();
        // The first report happens before the subscription starts, so a group is sent even if no
        // location update ever arrives.
        reportAbTestGroup(locationCityOrDefault.cityId);
        subscribeLocation();
    }

    public static void reportAbTestGroup(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AbTest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14341036)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14341036);
            return;
        }
        // The config must be installed first so that the AppConfig built there already returns
        // this city id when the event is sent.
        initAbTestConfig(str);
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawResponse = ProviderRegistry.getInstance().getRawResponse();
        // The event carries the device UUID and the city id, and is sent through the call factory
        // taken from ProviderRegistry.
        ABTestFactory.createABTest(ContextSingleton.getContext().getApplicationContext()).withCallFactory(rawResponse).reportEvent("group", DeviceUtils.getUuid(ContextSingleton.getContext().getApplicationContext()), str);
    }

    public static String getBaseUrl() {
        ChangeQuickRedirect changeQuickRedirect = AbTest.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10284050)) {
            // Here the dispatched value replaces the environment switch as the method's result.
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10284050);
        }
        // Only TEST maps to the test URL; every other environment value falls through to the
        // online URL.
        switch (EnvManager.getEnvironment()) {
            case TEST:
                return ServerUtils.getRuleUrlSafety(ContextSingleton.getContext().getApplicationContext(), TEST_BASE_URL);
            default:
                return ONLINE_BASE_URL;
        }
    }

    // Re-reports the group whenever the located city changes.
    public static void subscribeLocation() {
        ChangeQuickRedirect changeQuickRedirect = AbTest.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8605674)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8605674);
        } else {
            // Work is subscribed on the io scheduler and observed on the main thread, so each
            // refresh and report starts on the main thread.
            CityHolder.getInstance().getLocationCityObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<CityInfo2>() {
                @Override
                public void onSuccess(CityInfo2 cityInfo2) {
                    // Null emissions are skipped, so no report is made without a city.
                    if (cityInfo2 != null) {
                        AbTest.refreshAbTestGroup(cityInfo2.cityId);
                    }
                }

                @Override
                public void onApiError(QcsNetworkException qcsNetworkException) {
                }
            });
        }
    }

    public static void initAbTestConfig(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = AbTest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10104603)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10104603);
            return;
        }
        // The anonymous config captures str, while the UUID and version are read from the
        // application each time the library asks for them.
        AppConfig appConfig = new AppConfig() {
            @Override // com.sankuai.meituan.abtestv2.AppConfig
            public String getAppName() {
                return "qcs_c";
            }

            @Override // com.sankuai.meituan.abtestv2.AppConfig
            public String getCityId() {
                return str;
            }

            @Override // com.sankuai.meituan.abtestv2.AppConfig
            public String getUuid() {
                return DeviceUtils.getUuid(ApplicationSingleton.getApplication());
            }

            @Override // com.sankuai.meituan.abtestv2.AppConfig
            public String getVersion() {
                return AppUtils.getVersionName(ApplicationSingleton.getApplication());
            }
        };
        // Each call installs a new config, so every city change replaces the previous one.
        ABTestFactory.initABTest(appConfig);
    }

    public static void refreshAbTestGroup(String str) {
        // Refreshing therefore repeats both the config step and the group report.
        reportAbTestGroup(str);
    }
}
